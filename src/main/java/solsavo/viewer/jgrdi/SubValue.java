package solsavo.viewer.jgrdi;

/**
 * One element of the sub-values of a value (see DebugContext.getSubValues).
 */
public class SubValue {
}
