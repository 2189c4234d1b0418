package unnamed;

import java.util.EventObject;

public class EditorEvent extends EventObject {
    private final ViewState item;

    public EditorEvent(ActionHost host, ViewState item) {
        super(host);
        this.item = item;
    }

    public ViewState getItem() {
        return item;
    }
}
