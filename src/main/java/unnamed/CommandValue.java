package unnamed;

/**
 * Supplies the argument that a debugger command is run with.
 */
@FunctionalInterface
public interface CommandValue {
    String getArgument();
}
