package solsavo.tool;

/**
 * Basic information about a project. This is passed as a
 * <code>projectCtx</code> parameter to a {@link StateStorage} method.
 */
public interface ProjectState {
}
