package unnamed;

/**
 * A task queued for the debugger to run when it is ready; its toString is
 * the label shown for it.
 */
public interface Action2 {
    /**
     * Runs the task.
     * @return true if the task is done
     */
    boolean execute();
}
