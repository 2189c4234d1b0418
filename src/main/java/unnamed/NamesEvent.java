/*
 * Event from any source carrying a list of names and an enabled flag; the list is stored by
 * reference, not copied.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

public class NamesEvent extends EventObject {
    private final List<String> names;

    private final boolean enabled;

    public NamesEvent(Object source,
            List<String> names,
            boolean enabled) {
        super(source);
        this.names = names;
        this.enabled = enabled;
    }

    public List<String> getNames() {
        return names;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
