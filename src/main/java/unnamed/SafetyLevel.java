package unnamed;

/**
 * How careful the debugger is when it evaluates in the debuggee.
 */
public enum SafetyLevel {
    SAFE;

    public String getLabel() {
        return name();
    }
}
