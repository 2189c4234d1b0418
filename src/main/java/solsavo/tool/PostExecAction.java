package solsavo.tool;

/**
 * Operations that can be performed after execution of a background process.
 */
public interface PostExecAction {

    /**
     * Does operations after execution of a background process.
     * @param context a {@link ActionContext} that can be used with the result.
     * @param result an indication of the execution result.
     */
    void execute(ActionContext context, PostExecData result);

}
