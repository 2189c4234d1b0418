package solsavo.tool;

/**
 * Data about a process after it finishes.
 */
public interface PostExecData {

    /**
     * Gets the exit value of the process.
     * @return the value.
     */
    int getExitValue();

    /**
     * Gets whether errors occurred.
     * @return <code>true</code> if errors occurred, or
     * <code>false</code> if not.
     */
    boolean hasErrors();

    /**
     * Gets whether execution was aborted.
     * @return <code>true</code> if execution was aborted or <code>false</code>
     * if not.
     */
    boolean wasAborted();

}
