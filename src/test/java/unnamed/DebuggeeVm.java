/*
 * Compiles and launches a one-class debuggee through TestDebuggees, then reads its event queue
 * until the class-prepare event arrives. It keeps that event's thread and prepared class, which
 * context uses for evaluation. close ends the VM; each instance owns one VM.
 */
package unnamed;

import java.nio.file.Path;

import com.sun.jdi.ClassType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;

/** A small debuggee VM, stopped right after its class Target is prepared. */
final class DebuggeeVm implements AutoCloseable {

    private static final String SOURCE = String.join("\n",
            "public class Target {",
            "    static int count = 1;",
            "    public static void main(String[] args) {",
            "        System.out.println(count);",
            "    }",
            "}",
            "");

    final VirtualMachine vm;
    final ThreadReference thread;
    final ClassType target;

    DebuggeeVm(Path dir) throws Exception {
        TestDebuggees.compile(dir, "Target", SOURCE);
        vm = TestDebuggees.launch(dir, "Target");
        ClassPrepareEvent prepared = null;
        while (prepared == null) {
            // Waits up to 30 seconds for the next event set; null means nothing came, and
            // construction fails.
            EventSet events = vm.eventQueue().remove(30000);
            if (events == null) {
                throw new IllegalStateException("no class prepare event");
            }
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    prepared = (ClassPrepareEvent) event;
                }
            }
            // Sets without the prepare event are resumed so the VM runs on to load Target; the set
            // holding it is left unresumed.
            if (prepared == null) {
                events.resume();
            }
        }
        thread = prepared.thread();
        target = (ClassType) prepared.referenceType();
    }

    EvaluationContext context() {
        return new EvaluationContext(vm, thread, 0);
    }

    @Override
    public void close() {
        try {
            // Exit code 0; if the VM has already gone, the disconnect is ignored.
            vm.exit(0);
        } catch (com.sun.jdi.VMDisconnectedException gone) {
            // already ended
        }
    }
}
