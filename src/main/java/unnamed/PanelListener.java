/*
 * Receives three kinds of FrameListEvent notification: attached, detached and updated.
 */
package unnamed;

import java.util.EventListener;

public interface PanelListener extends EventListener {

    void onAttached(FrameListEvent evt);

    void onDetached(FrameListEvent evt);

    void onUpdated(FrameListEvent evt);
}
