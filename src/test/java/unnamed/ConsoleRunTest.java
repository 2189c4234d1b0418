/*
 * Starts small Java programs and tool command lines in the console and checks what follows: typed
 * keys reach the program's input, a new run asks to stop the running one and ends it as aborted, a
 * blank command is refused, and a cleanup hook runs after the end. Ends registers on
 * DisplayOptions.processListeners when it is built, so it has to be made before the launch for the
 * start to be heard. Each test closes it through try-with-resources so no listener outlives its
 * test. stopByANewRun is shared by the two stopping tests and needs a program still running when
 * called; every test is skipped without a display.
 */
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ActionContext;
import solsavo.tool.ExecType;
import solsavo.tool.PostExecData;

/**
 * Programs and tool commands start through the launcher, take typed input, stop,
 * and run their hooks.
 */
class ConsoleRunTest {

    /**
     * The java launcher of the runtime running these tests; given a .java file it compiles and
     * runs that single source file, so the programs below need no build step.
     */
    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Hears the ends of programs once the start of a command line that holds the name is heard, until it is closed. */
    private static final class Ends implements ProcessListener2, AutoCloseable {
        /**
         * Ends heard after a matching start; add throws IllegalStateException if ten ends are
         * already queued and none has been taken.
         */
        final BlockingQueue<ProcessEndEvent> queue = new ArrayBlockingQueue<>(10);
        private final String name;
        /**
         * Written by whichever thread delivers start events and read by the test thread, so
         * volatile makes the change visible there.
         */
        volatile boolean started;

        Ends(String name) {
            this.name = name;
            DisplayOptions.processListeners.addListener(this);
        }

        @Override
        public void processStarted(ItemsEvent event) {
            // Once a matching command line is heard the flag stays true and later starts cannot
            // clear it; with an empty name every start matches, since every string contains the
            // empty string.
            started |= event.getText().contains(name);
        }

        @Override
        public void processFinished(ProcessEndEvent event) {
            // Ends arriving before any matching start are dropped; after it, every end is kept,
            // whichever program it belongs to.
            if (started) {
                queue.add(event);
            }
        }

        /** The end of the program, waited for up to a minute. */
        ProcessEndEvent end() throws InterruptedException {
            // poll gives null after sixty seconds with nothing queued, which the assertion turns
            // into a failure.
            ProcessEndEvent end = queue.poll(60, TimeUnit.SECONDS);
            assertNotNull(end, "the program ended");
            return end;
        }

        @Override
        public void close() {
            DisplayOptions.processListeners.removeListener(this);
        }
    }

    /** A program that prints a line and sleeps for two minutes. */
    private static Path sleeper(Path dir, String name) throws Exception {
        // The line "up" tells the test the program is running; the two-minute sleep outlasts every
        // wait here, so the program ends only when stopped.
        return Files.writeString(dir.resolve(name + ".java"), "public class " + name
                + " { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"up\"); Thread.sleep(120000); } }\n");
    }

    /** Starts a new run, which asks whether to stop the running program, and answers yes: the end is a stopped one. */
    private static void stopByANewRun(Ends ends) throws Exception {
        // The stop question is only asked while a program runs; with nothing active the dialog
        // wait below would find nothing.
        assertTrue(AppController.getInstance().isActive());
        boolean[] prepared = {false};
        // Posted with invokeLater so the test thread stays free to find and answer the question;
        // prepared is written on the event thread and read there again below.
        SwingUtilities.invokeLater(() -> prepared[0] = DisplayOptions.prepare(DisplayOptions.LEVEL_FILE, null, null,
                "", null, null));
        JDialog ask = TestWindows.waitForWindow(JDialog.class, shown -> {
            JOptionPane pane = TestWindows.find(shown.getContentPane(), JOptionPane.class);
            return pane != null && pane.getOptionType() == JOptionPane.YES_NO_OPTION;
        });
        assertNotNull(ask);
        SwingUtilities.invokeAndWait(() -> {
            // The first button found is taken as yes; checking its text against the look and
            // feel's yes label fails the test instead of clicking another answer.
            JButton yes = TestWindows.find(ask.getContentPane(), JButton.class);
            assertEquals(UIManager.getString("OptionPane.yesButtonText"), yes.getText());
            yes.doClick();
        });
        assertTrue(ends.end().getResult().wasAborted());
        // the new run's preparation returns on the event thread, which may be after the old program's end is heard
        boolean[] ready = {false};
        // Up to a hundred checks, the first at once and then 50 ms apart, about five seconds in
        // all; each read runs on the event thread, where prepared was written.
        for (int i = 0; i < 100 && !ready[0]; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            SwingUtilities.invokeAndWait(() -> ready[0] = prepared[0]);
        }
        assertTrue(ready[0]);
        assertFalse(AppController.getInstance().isActive());
    }

    @Test
    void theProgramReadsALineTypedIntoTheConsole(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Printing and flushing "ready" before the read lets the test know the program waits on
        // its input before any key is sent.
        Path echo = Files.writeString(dir.resolve("Echo.java"),
                "public class Echo { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"ready\"); System.out.flush();"
                + " System.out.println(\"got \" + new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine()); } }\n");
        ConsolePanel console = TestConsoles.console();
        try (Ends ends = new Ends(echo.toString())) {
            new ProcessLauncher(java() + " " + echo, 0, 1024, false, 0L, 0).run();
            TestConsoles.waitForLine(console, "ready");
            ConsoleView view = console.getModel();
            Component lines = view.panes[0].component;
            SwingUtilities.invokeAndWait(() -> {
                // The newline ends the line, so readLine returns "abc" and the program prints "got
                // abc".
                for (char c : "abc\n".toCharArray()) {
                    // the console's key handler (GridKeyHandler), as the component hands it a typed key
                    view.gridHandlers[0].keyTyped(
                            new KeyEvent(lines, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                }
            });
            List<String> text = TestConsoles.waitForLine(console, "got abc");
            assertTrue(text.contains("got abc"), text.toString());
            assertEquals(0, ends.end().getResult().getExitValue());
        }
    }

    @Test
    void stoppingEndsTheRunningProgram(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path sleeper = sleeper(dir, "Sleeper");
        ConsolePanel console = TestConsoles.console();
        try (Ends ends = new Ends(sleeper.toString())) {
            new ProcessLauncher(java() + " " + sleeper, 0, 1024, false, 0L, 0).run();
            TestConsoles.waitForLine(console, "up");
            stopByANewRun(ends);
        }
    }

    /** A tool's command line runs as programs do: header and output in the console, heard, stopped by a new run. */
    @Test
    void aToolCommandRunsInTheConsoleAndANewRunStopsIt(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path sleeper = sleeper(dir, "ToolSleeper");
        ConsolePanel console = TestConsoles.console();
        ActionContext context = AppContext.createActionContext(sleeper.toFile(), null);
        // Completed by the post-run callback with the data of the run's end, so the test can wait
        // for it off the event thread.
        CompletableFuture<PostExecData> done = new CompletableFuture<>();
        try (Ends ends = new Ends(sleeper.toString())) {
            context.executeCommand(java() + " " + sleeper, ExecType.RUN, null, null, null, "tool header", null,
                    (c, data) -> done.complete(data), null, null, null, null, null);
            List<String> text = TestConsoles.waitForLine(console, "up");
            assertTrue(ends.started);
            assertTrue(text.contains("tool header"), text.toString());
            stopByANewRun(ends);
            assertTrue(done.get(10, TimeUnit.SECONDS).wasAborted());
        }
    }

    /** Harmless mistake: an empty tool command is refused with an alert, and nothing starts. */
    @Test
    void anEmptyToolCommandIsRefusedWithAMessage(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ActionContext context = AppContext.createActionContext(dir.toFile(), null);
        // With an empty name any start at all would set started, so started staying false shows
        // nothing was launched.
        try (Ends ends = new Ends("")) {
            // Posted with invokeLater because the alert is modal and would hold a blocking call
            // until closed; the command is only a space.
            SwingUtilities.invokeLater(() -> context.executeCommand(" ", ExecType.OTHER, null, null, null, null, null,
                    null, null, null, null, null, null));
            // The alert is recognized by its label carrying the error icon, compared by identity.
            MessageDialog alert = TestWindows.waitForWindow(MessageDialog.class, shown -> MessageType.ERROR.getIcon()
                    == TestWindows.find(shown.getContentPane(), JLabel.class).getIcon());
            assertNotNull(alert);
            SwingUtilities.invokeAndWait(alert::dispose);
            assertFalse(ends.started);
            assertFalse(AppController.getInstance().isActive());
        }
    }

    @Test
    void afterTheRunTheHookDeletesItsFileAndListenersHearTheEnd(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path hello = Files.writeString(dir.resolve("Hello.java"),
                "public class Hello { public static void main(String[] a) { System.out.println(\"hi\"); } }\n");
        File temp = Files.writeString(dir.resolve("input.tmp"), "data").toFile();
        TestConsoles.console();
        // Reset in the finally block so the setting does not carry into later tests.
        DisplayOptions.setAutoRun(true);
        try (Ends ends = new Ends(hello.toString())) {
            assertFalse(AppController.getInstance().isActive(), "no program runs, so the run asks nothing");
            // The hook goes in as the last argument; with no active run, prepare returns true
            // without asking.
            assertTrue(DisplayOptions.prepare(DisplayOptions.LEVEL_FILE, null, null, "", null,
                    new FileCleanupHook(temp, temp.getName(), null)));
            DisplayOptions.start(hello.toString(), null, DisplayOptions.LEVEL_FILE, 0, null, null, null, null, null,
                    null, null, null);
            assertEquals(0, ends.end().getResult().getExitValue());
            // An empty task on the event thread returns only after every task posted before it has
            // run, so cleanup queued there by the end is done before the file is checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(temp.exists());
        } finally {
            DisplayOptions.setAutoRun(false);
        }
    }
}
