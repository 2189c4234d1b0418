package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D17, D18 and console input: programs start through the launcher, take typed input, stop, and run their hooks. */
class ConsoleRunTest {

    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Hears the ends of programs. */
    private static BlockingQueue<ProcessEndEvent> endListener() {
        BlockingQueue<ProcessEndEvent> ends = new ArrayBlockingQueue<>(10);
        DisplayOptions.processListeners.addListener(new ProcessListener2() {
            @Override
            public void processStarted(ItemsEvent event) {
            }

            @Override
            public void processFinished(ProcessEndEvent event) {
                ends.add(event);
            }
        });
        return ends;
    }

    @Test
    void theProgramReadsALineTypedIntoTheConsole(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path echo = Files.writeString(dir.resolve("Echo.java"),
                "public class Echo { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"ready\"); System.out.flush();"
                + " System.out.println(\"got \" + new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine()); } }\n");
        ConsolePanel console = TestConsoles.console();
        new ProcessLauncher(java() + " " + echo, 0, 1024, false, 0L, 0).run();
        TestConsoles.waitForLine(console, "ready");
        ConsoleView view = console.getModel();
        Component lines = view.panes[0].component;
        SwingUtilities.invokeAndWait(() -> {
            for (char c : "abc\n".toCharArray()) {
                // the console's key handler (GridKeyHandler), as the component hands it a typed key
                view.gridHandlers[0].keyTyped(new KeyEvent(lines, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        List<String> text = TestConsoles.waitForLine(console, "got abc");
        assertTrue(text.contains("got abc"), text.toString());
    }

    @Test
    void stoppingEndsTheRunningProgram(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path sleeper = Files.writeString(dir.resolve("Sleeper.java"),
                "public class Sleeper { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"up\"); Thread.sleep(120000); } }\n");
        ConsolePanel console = TestConsoles.console();
        BlockingQueue<ProcessEndEvent> ends = endListener();
        new ProcessLauncher(java() + " " + sleeper, 0, 1024, false, 0L, 0).run();
        TestConsoles.waitForLine(console, "up");
        assertTrue(AppController.getInstance().isActive());
        // a new run asks first whether to stop the running program
        boolean[] prepared = {false};
        SwingUtilities.invokeLater(() -> prepared[0] = DisplayOptions.prepare(DisplayOptions.LEVEL_FILE, null, null,
                "", null, null));
        JDialog ask = TestWindows.waitForWindow(JDialog.class, shown -> {
            JOptionPane pane = TestWindows.find(shown.getContentPane(), JOptionPane.class);
            return pane != null && pane.getOptionType() == JOptionPane.YES_NO_OPTION;
        });
        assertNotNull(ask);
        SwingUtilities.invokeAndWait(() -> {
            JButton yes = TestWindows.find(ask.getContentPane(), JButton.class);
            assertEquals(UIManager.getString("OptionPane.yesButtonText"), yes.getText());
            yes.doClick();
        });
        ProcessEndEvent end = ends.poll(20, TimeUnit.SECONDS);
        assertNotNull(end, "the program ended");
        assertTrue(end.getResult().wasAborted());
        // the new run's preparation returns on the event thread, which may be after the old program's end is heard
        boolean[] ready = {false};
        for (int i = 0; i < 100 && !ready[0]; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            SwingUtilities.invokeAndWait(() -> ready[0] = prepared[0]);
        }
        assertTrue(ready[0]);
        assertFalse(AppController.getInstance().isActive());
    }

    @Test
    void afterTheRunTheHookDeletesItsFileAndListenersHearTheEnd(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path hello = Files.writeString(dir.resolve("Hello.java"),
                "public class Hello { public static void main(String[] a) { System.out.println(\"hi\"); } }\n");
        File temp = Files.writeString(dir.resolve("input.tmp"), "data").toFile();
        TestConsoles.console();
        BlockingQueue<ProcessEndEvent> ends = endListener();
        DisplayOptions.setAutoRun(true);
        try {
            assertFalse(AppController.getInstance().isActive(), "no program runs, so the run asks nothing");
            assertTrue(DisplayOptions.prepare(DisplayOptions.LEVEL_FILE, null, null, "", null,
                    new FileCleanupHook(temp, temp.getName(), null)));
            DisplayOptions.start(hello.toString(), null, DisplayOptions.LEVEL_FILE, 0, null, null, null, null, null,
                    null, null, null);
            ProcessEndEvent end = ends.poll(60, TimeUnit.SECONDS);
            assertNotNull(end);
            assertEquals(0, end.getResult().getExitValue());
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(temp.exists());
        } finally {
            DisplayOptions.setAutoRun(false);
        }
    }
}
