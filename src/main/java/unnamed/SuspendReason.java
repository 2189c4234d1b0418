package unnamed;

/**
 * Why a debuggee thread is suspended: by the event of a request, or not by an event.
 */
public enum SuspendReason {
    NOT_SUSPENDED_BY_EVENT,
    BREAKPOINT,
    STEP,
    WATCHPOINT,
    EXCEPTION,
    METHOD_ENTRY,
    METHOD_EXIT
}
