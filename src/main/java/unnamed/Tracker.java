/*
 * Tracks a name with a resolved Slot2 and a counter that increment raises by one. The value and
 * type are set later and start as null.
 */
package unnamed;

import com.sun.jdi.Type;

public class Tracker {

    final String name;
    int count;
    Object value;
    Type type;
    final Slot2 resolved;

    public Tracker(String name, Slot2 type) {
        this.name = name;
        // The slot is resolved here once, not on each later use.
        this.resolved = type.resolve();
    }

    public void increment() {
        this.count++;
    }

    public void setContent(Object value) {
        this.value = value;
    }
}
