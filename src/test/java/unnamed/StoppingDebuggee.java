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

/** A debuggee program that stops at each call of its method stop(); the viewer tests read its values there. */
public final class StoppingDebuggee implements AutoCloseable {

    public final VirtualMachine vm;
    public final DebugSession session;
    private EventSet stopEvents;

    /** Compiles the class in the folder and launches it, stopped before it starts. */
    public StoppingDebuggee(Path dir, String className, String source) throws Exception {
        TestDebuggees.compile(dir, className, source);
        vm = TestDebuggees.launch(dir, className);
        session = new DebugSession(vm);
    }

    /** Runs the program to its next call of stop() and gives the context of that stop. */
    public ViewerDebugContext nextStop() throws Exception {
        if (stopEvents != null) {
            stopEvents.resume();
        }
        while (true) {
            EventSet events = vm.eventQueue().remove(30000);
            ThreadReference stopped = null;
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent prepared) {
                    Method stop = prepared.referenceType().methodsByName("stop").get(0);
                    BreakpointRequest breakpoint = vm.eventRequestManager().createBreakpointRequest(stop.location());
                    breakpoint.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                    breakpoint.enable();
                } else if (event instanceof BreakpointEvent breakpoint) {
                    stopped = breakpoint.thread();
                }
            }
            if (stopped != null) {
                stopEvents = events;
                return new ViewerDebugContext(new ComponentRef(stopped, 0), session);
            }
            events.resume();
        }
    }

    @Override
    public void close() {
        vm.exit(0);
    }
}
