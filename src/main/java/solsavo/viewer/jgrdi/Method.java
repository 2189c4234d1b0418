package solsavo.viewer.jgrdi;

/**
 * A method of a type in the debugged program.
 */
public interface Method {
  long getHash();

  boolean isStatic();

  boolean isSynthetic();

  /** The debugger's own method object. */
  Object getNativeMethod();
}
