/*
 * Checks DebugSession.attach against a separate JVM. The first test compiles a small program and
 * starts it suspended, with the JDWP agent listening on a free port, then reads the port from the
 * program's first output line. It attaches, stops at the start of main, runs to a line, reads a
 * local and lets the program finish. The second test attaches to a port with no listener and
 * expects one error event, no VM and a higher VmAttachThread.errorCount. Session events arrive as
 * strings on the queue that DebugRunTest.listen fills.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;

/** The main window's session attaches to a waiting VM (TransportFinder, VmAttachThread). */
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
    void attachesToAWaitingVmStopsAtItsStartAndRunsToALine(@TempDir Path dir) throws Exception {
        TestDebuggees.compile(dir, "Target", SOURCE);

        // server=y makes the debuggee listen and suspend=y holds it before main runs. Port 0 lets
        // the system pick a free port, which the agent prints as the address on its first line of
        // output.
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0",
                "-cp", dir.toString(), "Target")
                .redirectErrorStream(true)
                .start();
        VirtualMachine vm = null;
        try {
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Takes the digits at the end of that line as the port.
            Matcher port = Pattern.compile("address: .*?(\\d+)\\s*$").matcher(output.readLine());
            assertTrue(port.find());

            DebugSession session = new DebugSession(null);
            BlockingQueue<String> events = DebugRunTest.listen(session);
            session.attach("127.0.0.1", Integer.parseInt(port.group(1)), 0);
            DebugRunTest.await(events, "first stop");
            assertEquals(3, ((StackFrameInfo) session.getCallStack().get(0)).getLineNumber());
            session.setLimit("Target.java", 4);
            DebugRunTest.await(events, "stop");
            assertEquals("41", session.describe((Object) "count"));
            // The VM is kept so the finally block can dispose the connection if a later check
            // fails.
            vm = session.getVirtualMachine();

            session.resume();
            DebugRunTest.await(events, "done");
            // Once resumed, the program prints 42 and exits.
            assertEquals("42", output.readLine());
            assertTrue(process.waitFor(30, TimeUnit.SECONDS));
            // The debuggee has exited normally, so there is nothing left to dispose.
            vm = null;
        } finally {
            if (vm != null) {
                try {
                    vm.dispose();
                } catch (VMDisconnectedException e) {
                    // the debuggee is gone already
                }
            }
            // Ends the process in every case.
            process.destroyForcibly();
        }
    }

    @Test
    void anAttachWithNobodyListeningEndsWithAnErrorAndNoVm() throws Exception {
        int port;
        // Opens a server socket on a free port and closes it again, so the port is taken from the
        // system's free ports and nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // errorCount is static and may already count errors from other tests, so the check
        // compares it with its value before the attach.
        int errorsBefore = VmAttachThread.errorCount;
        DebugSession session = new DebugSession(null);
        BlockingQueue<String> events = DebugRunTest.listen(session);

        session.attach("127.0.0.1", port, 0);

        String error = events.poll(30, TimeUnit.SECONDS);
        // The error event reads "error " followed by a non-empty message.
        assertTrue(error.startsWith("error ") && error.length() > "error ".length(), error);
        assertFalse(session.isBusy());
        assertNull(session.getVirtualMachine());
        assertEquals(errorsBefore + 1, VmAttachThread.errorCount);
    }
}
