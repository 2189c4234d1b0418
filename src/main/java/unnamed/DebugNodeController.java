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

    /** The root node of a tree viewer: the value under its expression, shown the way the choice says. */
    ArrayValue createRootNode(solsavo.viewer.jgrdi.DebugContext context, solsavo.viewer.jgrdi.Value value,
            solsavo.viewer.jgrdi.Type declaredType, Option choice, String expression, boolean needParen);

    /** Gives a tree viewer's root node the value read at a new stop. */
    void updateRootNode(solsavo.viewer.jgrdi.DebugContext context, ArrayValue node, solsavo.viewer.jgrdi.Value value,
            solsavo.viewer.jgrdi.Type declaredType, Option choice);

    /** The ways a tree viewer can show a value of the declared type in the context class; one is the default. */
    java.util.List<? extends Option> getOptions(solsavo.viewer.jgrdi.Type declaredType,
            solsavo.viewer.jgrdi.Type contextClass);

    /** The value a node of a value tree stands for. */
    solsavo.viewer.jgrdi.Value getNodeValue(ArrayValue node);

    /** Runs the handler with the debug context of the current stop. */
    void execute(DebugContextHandler handler);

    /** Runs the task with the debug context until it reports that it is done. */
    void forEachContext(DebugFilter task);

    /** The file type of the session's program ({@link FileTypeTable}), which its canvases share. */
    int getKind();

    /** Shows the node again after its value changed in the context, and tells the notifier. */
    void selectNode(DataNode node, DebugContext context, ChangeNotifier notifier, boolean childrenOnly, boolean reset);
}
