package unnamed;

/**
 * A selected stack frame of a suspended thread.
 */
public interface FrameItem extends SessionItem {
}
