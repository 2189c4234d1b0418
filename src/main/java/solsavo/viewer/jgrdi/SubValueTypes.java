package solsavo.viewer.jgrdi;

/**
 * Which kinds of sub-values DebugContext.getSubValues returns.
 */
public enum SubValueTypes {
  FIELDS,
  ELEMENTS
}
