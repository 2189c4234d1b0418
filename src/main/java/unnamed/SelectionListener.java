package unnamed;

import java.util.EventListener;

/**
 * Receives selection changes of a debug session.
 */
@FunctionalInterface
public interface SelectionListener extends EventListener {
    void onSelection(SelectionEvent event);
}
