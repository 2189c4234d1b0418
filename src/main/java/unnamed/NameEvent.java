/*
 * Origin event carrying a name string and an enabled flag, both stored as given and returned
 * unchanged by their getters.
 */
package unnamed;

public class NameEvent extends OriginEvent {
    private final boolean enabled;

    private final String name;

    public NameEvent(ViewerSettings viewerSettings, boolean enabled, String name) {
        super(viewerSettings);
        this.enabled = enabled;
        this.name = name;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
