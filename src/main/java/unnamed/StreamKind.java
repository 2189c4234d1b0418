package unnamed;

/**
 * Which stream of a process a piece of text came from.
 */
public enum StreamKind {
    OUTPUT,
    ERROR,
    INPUT
}
