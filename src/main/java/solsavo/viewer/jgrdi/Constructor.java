package solsavo.viewer.jgrdi;

/**
 * A constructor of a class in the debugged program.
 */
public interface Constructor {
  /** The debugger's own constructor (method) object. */
  Object getNativeConstructor();
}
