/*
 * Pairs a list of items with a Slot2 that is resolved once at construction, either fully or only
 * up to a given stop slot.
 */
package unnamed;

import java.util.List;

public class BoundList {

    final Slot2 resolved;
    final List<?> items;

    public BoundList(List<?> items, Slot2 name) {
        this.items = items;
        this.resolved = name.resolve();
    }

    public BoundList(List<?> items, Slot2 name, Slot2 stop) {
        this.items = items;
        this.resolved = name.resolveUntil(stop);
    }
}
