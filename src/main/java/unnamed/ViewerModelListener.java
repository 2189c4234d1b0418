/*
 * Receives the three kinds of ViewerModel notification (anchor, layout and state changes), each
 * carrying a KeyFlagEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ViewerModelListener extends EventListener {

    public void onAnchorChanged(KeyFlagEvent evt);

    public void onLayoutChanged(KeyFlagEvent evt);

    public void onStateChanged(KeyFlagEvent evt);
}
