package unnamed;

/**
 * A fixed on/off setting handed to a {@link TogglePair}.
 */
public final class ToggleFlag {
    private final boolean on;

    public ToggleFlag(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
