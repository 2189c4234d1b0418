package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.tools.ToolProvider;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;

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
        Files.writeString(dir.resolve("Target.java"), SOURCE);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-g", "-d", dir.toString(), dir.resolve("Target.java").toString()));
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("main").setValue("Target");
        arguments.get("options").setValue("-cp " + dir);
        vm = connector.launch(arguments);
        ClassPrepareRequest request = vm.eventRequestManager().createClassPrepareRequest();
        request.addClassFilter("Target");
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        vm.resume();
        ClassPrepareEvent prepared = null;
        while (prepared == null) {
            EventSet events = vm.eventQueue().remove(30000);
            if (events == null) {
                throw new IllegalStateException("no class prepare event");
            }
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    prepared = (ClassPrepareEvent) event;
                }
            }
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
            vm.exit(0);
        } catch (com.sun.jdi.VMDisconnectedException gone) {
            // already ended
        }
    }
}
