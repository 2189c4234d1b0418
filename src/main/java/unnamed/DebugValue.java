package unnamed;

/**
 * A value shown in the debugger's variables tree.
 */
public interface DebugValue {
}
