package unnamed;

/**
 * The debug session as the origin of session events and the source of viewer
 * data; the same object as its DebugNodeController.
 */
public interface ViewerSettings extends DebugNodeController {
    /** The depth of the current frame in the stack of the stopped thread, 0 for the top frame. */
    int getDepth();
}
