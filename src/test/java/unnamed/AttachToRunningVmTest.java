package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;

/** E10: attach the debugger to a running VM (TransportFinder, VmAttachThread). */
class AttachToRunningVmTest {

    private static final String SOURCE = String.join("\n",
            "public class Target {",
            "    public static void main(String[] args) {",
            "        int count = 41;",
            "        count = count + 1;",
            "        System.out.println(count);",
            "    }",
            "}",
            "");

    @Test
    void attachesToAWaitingVmAndStopsAtABreakpoint(@TempDir Path dir) throws Exception {
        TestDebuggees.compile(dir, "Target", SOURCE);

        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0",
                "-cp", dir.toString(), "Target")
                .redirectErrorStream(true)
                .start();
        VirtualMachine vm = null;
        try {
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Matcher port = Pattern.compile("address: .*?(\\d+)\\s*$").matcher(output.readLine());
            assertTrue(port.find());

            // the preferred transport names are hidden strings, so the finder takes the first
            // attaching connector; the debuggee here listens on a socket
            assertNotNull(connectorFor(TransportFinder.findTransport(null)));
            AttachingConnector connector = connectorFor("dt_socket");
            Map<String, Connector.Argument> arguments = connector.defaultArguments();
            arguments.get("hostname").setValue("127.0.0.1");
            arguments.get("port").setValue(port.group(1));

            VmAttachThread attach = new VmAttachThread(connector, arguments);
            attach.start();
            attach.join(30000);
            assertNull(attach.error);
            vm = attach.vm;
            assertNotNull(vm);
            attach.release();

            ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
            prepare.addClassFilter("Target");
            prepare.enable();
            vm.resume();
            ReferenceType target = ((ClassPrepareEvent) next(vm, ClassPrepareEvent.class)).referenceType();

            Location line4 = target.locationsOfLine(4).get(0);
            BreakpointRequest breakpoint = vm.eventRequestManager().createBreakpointRequest(line4);
            breakpoint.enable();
            vm.resume();
            BreakpointEvent stop = (BreakpointEvent) next(vm, BreakpointEvent.class);

            assertEquals(4, stop.location().lineNumber());
            assertEquals("main", stop.location().method().name());
            StackFrame frame = stop.thread().frame(0);
            assertEquals(41, ((IntegerValue) frame.getValue(frame.visibleVariableByName("count"))).value());

            breakpoint.disable();
            vm.resume();
            assertEquals("42", output.readLine());
            assertTrue(process.waitFor(30, TimeUnit.SECONDS));
            vm = null;
        } finally {
            if (vm != null) {
                try {
                    vm.dispose();
                } catch (VMDisconnectedException e) {
                    // the debuggee is gone already
                }
            }
            process.destroyForcibly();
        }
    }

    @Test
    void anAttachWithNobodyListeningEndsWithAnErrorAndNoVm() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AttachingConnector connector = connectorFor("dt_socket");
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("hostname").setValue("127.0.0.1");
        arguments.get("port").setValue(Integer.toString(port));
        int errorsBefore = VmAttachThread.errorCount;

        VmAttachThread attach = new VmAttachThread(connector, arguments);
        attach.start();
        attach.join(30000);

        assertFalse(attach.isAlive());
        assertNull(attach.vm);
        assertNotNull(attach.error);
        assertEquals(errorsBefore + 1, VmAttachThread.errorCount);
    }

    @Test
    void theTransportChoiceIsKeptPerPreference() {
        String first = TransportFinder.findTransport("x-unknown");
        assertNotNull(first);
        assertEquals(first, TransportFinder.findTransport("x-unknown"));
    }

    private static AttachingConnector connectorFor(String transport) {
        for (AttachingConnector connector : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if (connector.transport().name().equals(transport)) {
                return connector;
            }
        }
        throw new AssertionError(transport);
    }

    private static Event next(VirtualMachine vm, Class<? extends Event> kind) throws InterruptedException {
        while (true) {
            EventSet events = vm.eventQueue().remove(30000);
            assertNotNull(events);
            // other sets (the start event) are not resumed: the test resumes the VM itself
            for (Event event : events) {
                if (kind.isInstance(event)) {
                    return event;
                }
            }
        }
    }
}
