package unnamed;

/**
 * An item that can be selected in a debug session (a thread or a frame).
 */
public interface SessionItem {
}
