package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Run > Debug File (its resumes heard by the session's listeners) through the main window's session, its call stack, threads and variables views. */
class DebugRunTest {

    static final String SOURCE = String.join("\n",
            "public class Loop {",
            "    public static void main(String[] args) throws Exception {",
            "        int total = 0;",
            "        for (int i = 1; i <= 4; i++) {",
            "            total += i;",
            "        }",
            "        System.out.println(total);",
            "    }",
            "}",
            "");

    /** The session's events, as text: start, first stop, stop (selection), running, done. */
    static BlockingQueue<String> listen(ProjectView session) {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        session.addSessionListener(new ProcessListener() {
            public void onFirstStop(ProcessEvent event) {
                events.add("first stop");
            }

            public void onStart(ProcessEvent event) {
                events.add("start");
            }

            public void onDone(ProcessEvent event) {
                events.add("done");
            }

            public void onError(ProcessEvent event) {
                events.add("error " + event.getName());
            }

            public void onResume(ProcessEvent event) {
                events.add("resume");
            }
        });
        // A selection that is a FrameItem means the program stopped at a frame; anything else is
        // recorded as no stop.
        session.addSelectionListener(event -> events.add(event.getSelection() instanceof FrameItem ? "stop" : "no stop"));
        session.addDocumentListener(event -> events.add(event.getFlag() ? "running" : "stopped"));
        return events;
    }

    /**
     * Events before the expected one are taken off the queue and dropped, so a later await only
     * sees what came after; each poll waits up to 30 seconds.
     */
    static void await(BlockingQueue<String> events, String expected) throws InterruptedException {
        String event;
        do {
            event = events.poll(30, TimeUnit.SECONDS);
            assertNotNull(event, "no event " + expected);
        } while (!event.equals(expected));
    }

    @Test
    void debugFileStopsAtTheStartRunsToALineAndReadsTheFrame(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("loop" + Project.getSuffix()), "file.0=Loop.java\n").toFile();
        File source = Files.writeString(dir.resolve("Loop.java"), SOURCE).toFile();
        // Projects left open by earlier tests are unregistered, so only this test's project is
        // known.
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        DebugSession session = AppContext.getProjectView();
        BlockingQueue<String> events = listen(session);
        // Resumes are kept apart with their thread name, so the test can check which thread was
        // resumed without await dropping them.
        BlockingQueue<String> resumed = new LinkedBlockingQueue<>();
        ProcessListener resumes = new ProcessAdapter() {
            @Override
            public void onResume(ProcessEvent event) {
                resumed.add(event.getName());
            }
        };
        session.addSessionListener(resumes);
        AppContext app = TestWindows.shownMainWindow();
        ThreadView threads = new ThreadView();
        ToolPanel callStack = new ToolPanel();
        HandlerRegistry variables = new HandlerRegistry(false, false, false, "variables");
        SwingUtilities.invokeAndWait(() -> {
            threads.setSession(session);
            callStack.setSession(session);
            variables.setSession(session);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                // The source file is selected in the tree because Debug File acts on the
                // selection.
                app.tree.setSelectionPath(app.tree.findPath(source));
                TestWindows.menuItem(TestWindows.menu(app, "Run"), "Debug File").doClick();
            });
            await(events, "start");
            await(events, "stop");
            await(events, "first stop");
            StackFrameInfo top = (StackFrameInfo) session.getCallStack().get(0);
            assertEquals("Loop", top.getClassName());
            assertEquals(3, top.getLineNumber());
            SwingUtilities.invokeAndWait(() -> assertSame(session, app.debugPanel.getSession()));
            assertTrue(session.getNames().contains(dir.toFile().getPath()));

            session.setLimit("/anywhere/Loop.java", 7);
            await(events, "running");
            assertEquals("main", resumed.poll(30, TimeUnit.SECONDS));
            await(events, "stop");
            assertEquals(7, ((StackFrameInfo) session.getCallStack().get(0)).getLineNumber());
            // From the source: 0 + 1 + 2 + 3 + 4 = 10 once the loop is done.
            assertEquals("10", session.describe((Object) "total"));
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(7, ((StackFrameInfo) callStack.items.get(0)).getLineNumber());
                assertEquals(1, callStack.items.size());
                TreeNode root = (TreeNode) variables.getModel().getRoot();
                // Only the first seven characters are compared, since the text after "args = " for
                // the array is not fixed here.
                assertEquals("args = ", root.getChildAt(0).toString().substring(0, 7));
                assertEquals("total = 10", root.getChildAt(1).toString());
                DataNode<?> system = (DataNode<?>) ((TreeNode) threads.tree.getModel().getRoot()).getChildAt(0);
                assertTrue(system.getValue() instanceof ThreadGroupNode);
                assertTrue(system.getChildren().stream().anyMatch(thread -> thread.getValue() instanceof ThreadNode));
            });
            assertTrue(session.getThreads().stream().anyMatch(t -> t instanceof ThreadNode node && node.getName().equals("main")));

            // the project file changes while the program runs: after its end the project is read again and leaves the session
            assertTrue(projectFile.setLastModified(projectFile.lastModified() + 2000));
            SwingUtilities.invokeAndWait(() -> TestWindows.menuItem(TestWindows.menu(app, "Run"), "Resume").doClick());
            assertEquals("main", resumed.poll(30, TimeUnit.SECONDS));
            await(events, "done");
            assertFalse(session.isBusy());
            assertNull(session.getContext());
            // the panel lets go of the session on the event thread, once every listener heard of the end
            boolean[] released = new boolean[1];
            // Up to a hundred checks, the first at once and then 50 ms apart, about five seconds,
            // each on the event thread.
            for (int i = 0; i < 100 && !released[0]; i++) {
                Thread.sleep(i == 0 ? 0 : 50);
                SwingUtilities.invokeAndWait(() -> released[0] = app.debugPanel.getSession() == null);
            }
            assertTrue(released[0]);
            assertTrue(TestConsoles.waitForLine(app.consolePanel, "10").contains("10"));
            // The project leaves the session some time after the end, so this waits up to about
            // ten seconds, checking every 100 ms.
            for (int i = 0; i < 100 && session.getNames().contains(dir.toFile().getPath()); i++) {
                Thread.sleep(100);
            }
            assertFalse(session.getNames().contains(dir.toFile().getPath()));
        } finally {
            // The extra listener is taken off the shared session so it does not hear later tests.
            session.removeSessionListener(resumes);
            SwingUtilities.invokeAndWait(() -> {
                for (Project open : Project.getAll()) {
                    app.closeProject(open, false, true);
                }
                app.dispose();
            });
        }
    }
}
