/*
 * Origin event carrying a label string with active and visible flags, each stored as given.
 */
package unnamed;

public class LabelEvent extends OriginEvent {
    private final boolean active;

    private final boolean visible;

    private final String label;

    /**
     * Order is active, visible, then label; swapping the two booleans still compiles, so callers
     * must match it.
     */
    public LabelEvent(ViewerSettings viewerSettings,
            boolean active,
            boolean visible,
            String label) {
        super(viewerSettings);
        this.active = active;
        this.visible = visible;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getActive() {
        return active;
    }
}
