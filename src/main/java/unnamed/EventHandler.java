package unnamed;

/** Hears the changes of the {@link GlobalState}. */
public interface EventHandler {

    void handle(StateChangeEvent event);
}
