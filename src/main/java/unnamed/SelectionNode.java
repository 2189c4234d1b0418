package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * The root node of a value tree: the value shown, the debug context it was
 * read in, and whether it starts expanded and selected.
 */
public class SelectionNode<T> extends DataNode<T> {
    private final boolean selected;

    public SelectionNode(T value, DebugContext context, boolean expanded, boolean selected) {
        super(value);
        setContext(context);
        setExpanded(expanded);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
