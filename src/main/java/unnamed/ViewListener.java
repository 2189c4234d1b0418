package unnamed;

import java.util.EventListener;

/** Hears the changes of the values of a tree view ({@link TreeViewListener} for a {@link HandlerRegistry}). */
public interface ViewListener extends EventListener {

    boolean isEditable();

    void onValueChanged(TreeEvent event);
}
