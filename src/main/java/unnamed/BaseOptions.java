/*
 * Base for option holders: an enabled flag that starts true, and a name.
 */
package unnamed;

class BaseOptions {
    protected boolean enabled = true;
    protected String name;

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
