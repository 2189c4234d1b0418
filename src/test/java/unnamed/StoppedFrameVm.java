/*
 * Compiles and launches a small program under JDI and runs it to a breakpoint at the entry of
 * here. The whole VM stays suspended there so tests can read the frame through context. The
 * constructor loops over event sets: the class-prepare event of Stopped sets the breakpoint, each
 * set without a breakpoint is resumed, and the set holding it stays suspended.
 */
package unnamed;

import java.nio.file.Path;

import com.sun.jdi.Method;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.EventRequest;

/**
 * A debuggee VM stopped at a breakpoint on entry of Stopped.here(data, name),
 * called from main with the locals values = {10, 20, 30} and label = "abc".
 */
final class StoppedFrameVm implements AutoCloseable {

    /**
     * main calls here with the locals values and label, so the stopped frame has a caller with
     * locals of its own.
     */
    private static final String SOURCE = String.join("\n",
            "public class Stopped {",
            "    static Holder holder = new Holder(3);",
            "    static class Holder {",
            "        int value;",
            "        Holder(int v) { value = v; }",
            "        public String toString() { return \"H\" + value; }",
            "        int twice() { return value * 2; }",
            "        int fail() { throw new IllegalStateException(\"no\"); }",
            "    }",
            "    public static void main(String[] args) {",
            "        int[] values = {10, 20, 30};",
            "        String label = \"abc\";",
            "        here(values, label);",
            "    }",
            "    static void here(int[] data, String name) {",
            "        System.out.println(name);",
            "    }",
            "}",
            "");

    final VirtualMachine vm;
    final ThreadReference thread;

    StoppedFrameVm(Path dir) throws Exception {
        TestDebuggees.compile(dir, "Stopped", SOURCE);
        vm = TestDebuggees.launch(dir, "Stopped");
        ThreadReference stopped = null;
        while (stopped == null) {
            // Waits up to 30 seconds for each set; remove returns null on timeout, which fails the
            // start.
            EventSet events = vm.eventQueue().remove(30000);
            if (events == null) {
                throw new IllegalStateException("the debuggee did not stop");
            }
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    // here is the only method of that name, and the breakpoint goes on its first
                    // location, before its body runs.
                    Method here = ((ClassPrepareEvent) event).referenceType().methodsByName("here").get(0);
                    BreakpointRequest breakpoint = vm.eventRequestManager().createBreakpointRequest(here.location());
                    breakpoint.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                    breakpoint.enable();
                } else if (event instanceof BreakpointEvent) {
                    stopped = ((BreakpointEvent) event).thread();
                }
            }
            // The start and class-prepare sets are resumed so the program runs on; the
            // breakpoint's set is not, so every thread stays stopped.
            if (stopped == null) {
                events.resume();
            }
        }
        thread = stopped;
    }

    ViewerDebugContext context() {
        // Each call makes a new DebugSession over the same VM.
        return new ViewerDebugContext(new ComponentRef(thread, 0), new DebugSession(vm));
    }

    @Override
    public void close() {
        vm.exit(0);
    }
}
