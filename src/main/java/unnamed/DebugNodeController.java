package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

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

    /** The root node of a tree viewer: the value under its expression, shown the way the choice says. */
    ArrayValue createRootNode(DebugContext context, Value value, Type declaredType, Option choice,
            String expression, boolean needParen);

    /** Gives a tree viewer's root node the value read at a new stop. */
    void updateRootNode(DebugContext context, ArrayValue node, Value value, Type declaredType, Option choice);

    /** The ways a tree viewer can show a value of the declared type in the context class; one is the default. */
    List<? extends Option> getOptions(Type declaredType, Type contextClass);

    /** The value a node of a value tree stands for. */
    Value getNodeValue(ArrayValue node);
}
