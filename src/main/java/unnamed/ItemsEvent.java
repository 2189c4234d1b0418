/*
 * Text event carrying a list of ListItem, an EncloseKind mode and a wrap flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemsEvent extends TextEvent {
    private final List<ListItem> items;

    private final EncloseKind mode;

    private final boolean wrap;

    public ItemsEvent(String blockStart,
            List<? extends ListItem> items,
            EncloseKind mode,
            boolean wrap) {
        super(blockStart);
        // Copies the items, so later changes to the caller's list do not reach the event; a null
        // list throws NullPointerException here.
        this.items = new ArrayList<>(items);
        this.mode = mode;
        this.wrap = wrap;
    }

    public List<ListItem> getItems() {
        // A read-only view over the copy, so callers cannot change the event's items.
        return Collections.unmodifiableList(items);
    }

    public EncloseKind getMode() {
        return mode;
    }

    public boolean getWrap() {
        return wrap;
    }
}
