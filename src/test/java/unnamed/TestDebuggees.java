package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.tools.ToolProvider;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;

/** Compiles and launches the small debuggee programs of the debugger tests. */
final class TestDebuggees {

    private TestDebuggees() {
    }

    /** Writes the source of the class into the folder and compiles it there, with debug information. */
    static void compile(Path dir, String className, String source) throws Exception {
        Files.writeString(dir.resolve(className + ".java"), source);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-g", "-d", dir.toString(), dir.resolve(className + ".java").toString()));
    }

    /**
     * Launches the class from the folder, with a request that stops every thread once the class is
     * prepared. The VM stays suspended at its start: the caller's event loop resumes it once, by
     * resuming the start event's set (resuming here as well would resume the class-prepare stop).
     */
    static VirtualMachine launch(Path dir, String mainClass) throws Exception {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("main").setValue(mainClass);
        arguments.get("options").setValue("-cp " + dir);
        VirtualMachine vm = connector.launch(arguments);
        ClassPrepareRequest request = vm.eventRequestManager().createClassPrepareRequest();
        request.addClassFilter(mainClass);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        return vm;
    }
}
