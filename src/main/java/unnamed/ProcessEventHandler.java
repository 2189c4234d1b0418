package unnamed;

/**
 * Hears that a program started from {@link DisplayOptions} starts and ends, and passes it on.
 */
interface ProcessEventHandler {
    /** A program started; the event's text is its command line. */
    void dispatchStarted(ItemsEvent event);

    /** A program ended. */
    void dispatchFinished(ProcessEndEvent event);
}
