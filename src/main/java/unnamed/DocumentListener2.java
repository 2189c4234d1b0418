/*
 * Listener contract with one callback each for document open, close, save and error events.
 */
package unnamed;

import java.util.EventListener;

public interface DocumentListener2 extends EventListener {
    void onOpened(TextEvent event);

    void onClosed(TextEvent event);

    void onSaved(SaveEvent event);

    void onError(ErrorEvent event);
}
