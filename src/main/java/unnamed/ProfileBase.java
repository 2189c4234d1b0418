/*
 * Mutable profile state: a name, a level, an enabled flag, and Option2 entries keyed by integer
 * id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class ProfileBase {

    public String name;
    public int level;
    public Map<Integer, Option2> entries = new HashMap<>();
    public boolean enabled;
}
