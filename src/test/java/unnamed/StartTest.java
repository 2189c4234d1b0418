/*
 * Starts the whole application through Main.start on the event thread and checks the main window's
 * panes, tabs and menus. It then opens a project file and its source, and closes the project
 * again. The test is skipped without a display, and the window is disposed in a finally block so a
 * failed assertion still closes it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void startBuildsTheMainWindowAndOpensAProject(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The project lists one file, Hello.java, written next to it in the same temp folder.
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "file.0=Hello.java\n").toFile();
        File source = Files.writeString(dir.resolve("Hello.java"), "class Hello {\n}\n").toFile();

        AppContext[] started = new AppContext[1];
        // The window comes out through a one-element array because the lambda cannot assign a
        // local.
        SwingUtilities.invokeAndWait(() -> started[0] = Main.start());
        AppContext app = started[0];
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertSame(app, AppContext.getInstance());
                assertTrue(app.isShowing());

                assertTrue(SwingUtilities.isDescendingFrom(app.tree, app.getContentPane()));
                assertTrue(SwingUtilities.isDescendingFrom(app.fileBrowser, app.getContentPane()));
                assertTrue(SwingUtilities.isDescendingFrom(app.desktop, app.getContentPane()));
                assertEquals(4, app.bottomTabs.getTabCount());
                // The split panes nest: the project pane is left of the window pane, which is the
                // top of the output pane.
                assertSame(app.projectSplitPane, app.windowSplitPane.getLeftComponent());
                assertSame(app.windowSplitPane, app.outputSplitPane.getTopComponent());

                JMenuBar menuBar = app.getJMenuBar();
                List<String> menus = new ArrayList<>();
                for (int i = 0; i < menuBar.getMenuCount(); i++) {
                    menus.add(menuBar.getMenu(i).getText());
                }
                // the debug menu's title is a blank hidden string; it shows while a debug session is joined
                assertEquals(List.of("File", "View", "Search", "Run", "", "Window", "Tools", "Help"), menus);
                assertFalse(menuBar.getMenu(4).isVisible());
                // The debug panel doubles as the window's action registry and sits inside the
                // debugger pane.
                assertSame(app.debugPanel, app.getActionRegistry());
                assertTrue(SwingUtilities.isDescendingFrom(app.debugPanel, app.debuggerPane));

                // Opening the project file must make it the current project, add it to
                // Project.getAll and put it in the tree.
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                Project project = app.getCurrentProject();
                assertNotNull(project);
                assertTrue(Project.getAll().contains(project));
                assertNotNull(app.tree.findPath(projectFile));

                app.openFiles(List.of(source), false, 2);
                assertTrue(AppContext.isOpen(source));
                // The source opens as the desktop's single internal frame.
                assertEquals(1, app.desktop.getAllFrames().length);

                // Closing removes the project from Project.getAll and its file from the tree.
                app.closeProject(project, true, false);
                assertFalse(Project.getAll().contains(project));
                assertEquals(null, app.tree.findPath(projectFile));
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
