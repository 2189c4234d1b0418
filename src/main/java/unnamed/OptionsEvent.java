/*
 * Origin event carrying a list of DocumentItem, an int position, recursive and forward flags and a
 * text string, each stored as given. Nothing is checked or copied, so a null list or text passes
 * straight through to the getters.
 */
package unnamed;

import java.util.List;

public class OptionsEvent extends OriginEvent {
    private final List<? extends DocumentItem> items;

    private final int position;

    private final boolean recursive;
    private final boolean forward;

    private final String text;

    /**
     * The booleans come as recursive then forward; swapped arguments compile silently.
     */
    public OptionsEvent(ViewerSettings viewerSettings,
            List<? extends DocumentItem> items,
            int position,
            boolean recursive,
            boolean forward,
            String text) {
        super(viewerSettings);
        this.items = items;
        this.position = position;
        this.recursive = recursive;
        this.forward = forward;
        this.text = text;
    }

    public boolean getForward() {
        return forward;
    }

    public List<? extends DocumentItem> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public boolean getRecursive() {
        return recursive;
    }
}
