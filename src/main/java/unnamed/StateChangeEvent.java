package unnamed;

/** Tells an {@link EventHandler} the new value of the {@link GlobalState}, which may be {@code null}. */
public class StateChangeEvent {
    private final String value;

    public StateChangeEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
