package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.jdi.VirtualMachine;

/** A small program run under the debugger's own session (DebugSession), which stops it at a line. */
final class StoppedSession implements AutoCloseable {

    final DebugSession session;
    private final VirtualMachine vm;
    private final String className;
    private final BlockingQueue<Boolean> stops = new LinkedBlockingQueue<>();

    StoppedSession(Path dir, String className, String source, int line) throws Exception {
        this.className = className;
        TestDebuggees.compile(dir, className, source);
        vm = TestDebuggees.launch(dir, className);
        session = new DebugSession(vm);
        session.addDocumentListener(event -> {
            if (!event.getFlag()) {
                stops.add(true);
            }
        });
        session.join(vm);
        awaitStop();
        runTo(line);
    }

    /** Lets the program run to the line, where the session stops it again. */
    void runTo(int line) throws InterruptedException {
        session.setLimit(className + ".java", line);
        awaitStop();
    }

    private void awaitStop() throws InterruptedException {
        assertNotNull(stops.poll(30, TimeUnit.SECONDS), "the program did not stop");
    }

    /** A watch: the session's text for the expression in the stopped frame. */
    String watch(String expression) {
        return session.describe((Object) expression);
    }

    /** Code evaluated by Evaluator2 in the stopped frame, as statements or an expression, with or without side effects. */
    Evaluator2.Result run(String code, boolean statement, boolean sideEffects) throws Evaluator2.EvalError {
        return Evaluator2.evaluate(null, code, new ComponentRef(session.getContext().currentThread(), 0), vm, session,
                null, null, null, statement, sideEffects, session.getEvalOptions(), null, null, null, null, null, null);
    }

    @Override
    public void close() {
        try {
            vm.exit(0);
        } catch (com.sun.jdi.VMDisconnectedException gone) {
            // already ended
        }
    }
}
