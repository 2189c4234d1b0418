package solsavo.viewer.jgrdi;

/**
 * A local variable (or argument) of the current frame.
 */
public interface LocalVariable {
  String getName();

  /** The debugger's own variable object. */
  Object getNativeLocalVariable();

  Type getType(DebugContext context);

  boolean isArgument();
}
