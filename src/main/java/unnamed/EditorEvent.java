/*
 * Event from an ActionHost that carries one ViewState2 item, stored as given and returned by
 * getItem.
 */
package unnamed;

import java.util.EventObject;

public class EditorEvent extends EventObject {
    private final ViewState2 item;

    public EditorEvent(ActionHost host, ViewState2 item) {
        super(host);
        this.item = item;
    }

    public ViewState2 getItem() {
        return item;
    }
}
