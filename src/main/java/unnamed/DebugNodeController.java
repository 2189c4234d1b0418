package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

/**
 * The controller of a debug session as its views and events see it: it runs
 * work on the debugger thread once the debuggee is stopped and tells the
 * current scope.
 */
public interface DebugNodeController {
    /** Runs the task once the session can answer (the debuggee is suspended). */
    void whenReady(Runnable task);

    /** The scope of the current frame, or null when there is none. */
    Scope getCurrentScope();

    /** Runs the handler with the debug context of the current stop. */
    void execute(DebugContextHandler handler);

    /** Runs the task with the debug context until it reports that it is done. */
    void forEachContext(DebugFilter task);

    /** The file type of the session's program ({@link FileTypeTable}), which its canvases share. */
    int getKind();

    /** Shows the node again after its value changed in the context, and tells the notifier. */
    void selectNode(DataNode node, DebugContext context, ChangeNotifier notifier, boolean childrenOnly, boolean reset);
}
