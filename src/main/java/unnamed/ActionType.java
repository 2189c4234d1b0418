package unnamed;

/**
 * The kind of an action that {@link AppController#checkAction} is asked about.
 */
public enum ActionType {
    COMPILE,
    RUN
}
