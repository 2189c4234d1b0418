/*
 * Starts a JDWP-suspended JVM running `Rows`, attaches a `DebugSession`, and connects it to a
 * `ToolPanel`. At each stop the panel's expression rows show their value in the stopped frame. A
 * row's tree root is "name = value" on success and begins with "name: " on failure. One empty row
 * is kept at the end, and clearing a row's text removes it. After the program ends, removing the
 * session leaves only the empty row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The expression rows of the call-stack panel (InputRow): each shows the value of its expression in the stopped
 * frame, at each stop; they go with the session.
 */
class ExpressionRowsTest {

    private static final String SOURCE = String.join("\n",
            "public class Rows {",
            "    public static void main(String[] args) {",
            "        int count = 41;",
            "        System.out.println(count);",
            "        count = 100;",
            "        System.out.println(count);",
            "    }",
            "}",
            "");

    @Test
    void aRowShowsItsValueAndTheLastRowStaysEmpty(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        TestDebuggees.compile(dir, "Rows", SOURCE);
        // `suspend=y` holds `Rows` before `main`, and port 0 makes the agent pick a free port,
        // which it prints on its first output line.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0",
                "-cp", dir.toString(), "Rows").redirectErrorStream(true).start();
        try {
            // Takes the trailing digits of the agent's first line as the port to attach to.
            Matcher port = Pattern.compile("address: .*?(\\d+)\\s*$")
                    .matcher(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
            assertTrue(port.find());
            DebugSession session = new DebugSession(null);
            // Listening starts before attaching so that the first stop event cannot be missed.
            BlockingQueue<String> events = DebugRunTest.listen(session);
            ToolPanel panel = new ToolPanel();
            SwingUtilities.invokeAndWait(() -> panel.setSession(session));
            session.attach("127.0.0.1", Integer.parseInt(port.group(1)), 0);
            DebugRunTest.await(events, "first stop");
            session.setLimit("Rows.java", 4);
            DebugRunTest.await(events, "stop");

            enter(panel, 0, "count");
            enter(panel, 1, "nosuch");
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("count = 41", root(panel, 0));
                assertTrue(root(panel, 1).startsWith("nosuch: "), root(panel, 1));
                // The two filled rows plus the empty last row make three.
                assertEquals(3, panel.rows.size());
            });
            session.setLimit("Rows.java", 6);
            DebugRunTest.await(events, "stop");
            SwingUtilities.invokeAndWait(() -> assertEquals("count = 100", root(panel, 0), "shown again at each stop"));
            // Clearing row 0 removes it, leaving the "nosuch" row and the empty row.
            enter(panel, 0, "");
            SwingUtilities.invokeAndWait(() -> assertEquals(2, panel.rows.size()));
            session.resume();
            DebugRunTest.await(events, "done");
            SwingUtilities.invokeAndWait(() -> {
                panel.setSession(null);
                assertEquals(1, panel.rows.size());
                assertEquals(3, panel.getComponentCount());
            });
        } finally {
            // The debuggee is killed in every case, so a failed assertion cannot leave it running.
            process.destroyForcibly();
        }
    }

    /** Types the text into the row's field and presses Enter; the value comes on the event thread. */
    private static void enter(ToolPanel panel, int row, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Each row's text field sits at child index 1 + 2 * row, so row 0 is at 1 and row 1 at
            // 3.
            JTextField field = (JTextField) panel.getComponent(1 + 2 * row);
            field.setText(text);
            field.postActionEvent();
        });
        // The value arrives asynchronously, so this polls up to 100 times at 100 ms while the root
        // still reads "null"; empty text skips the wait.
        for (int i = 0; i < 100 && !text.isEmpty() && root(panel, row).equals("null"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    private static String root(ToolPanel panel, int row) {
        // `String.valueOf` turns a missing root into "null", which is the text the polling loop
        // waits on.
        return String.valueOf(panel.rows.get(row).tree.getModel().getRoot());
    }
}
