package solsavo.viewer.jgrdi;

/**
 * A field of a type in the debugged program.
 */
public interface Field {
  String getName();

  boolean isStatic();

  boolean isSynthetic();

  long getHash();

  /** The debugger's own field object. */
  Object getNativeField();

  Type getDeclaringType(DebugContext context);
}
