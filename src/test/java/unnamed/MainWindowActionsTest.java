/*
 * Drives the main window through its menus. The first test opens a project and checks that Project
 * Commands On and Off enable and disable Close Project, and that closing the project leaves Off
 * selected. The second wires a stub DebugSession into the debug panel. It then checks that the Run
 * menu toggle sends its command to the session's addTab only while a session is set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's actions turn the commands that need an open project off and on, and hand a command to the debugger. */
class MainWindowActionsTest {

    @Test
    void projectCommandsTurnOffAndOn(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("actions" + Project.getSuffix()), "").toFile();
        // Unregistering every open project first keeps projects from earlier tests out of this
        // window's state.
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JMenu fileMenu = TestWindows.menu(app, "File");
                AbstractButton close = TestWindows.menuItem(fileMenu, "Close Project");
                AbstractButton on = TestWindows.menuItem(fileMenu, "Project Commands On");
                AbstractButton off = TestWindows.menuItem(fileMenu, "Project Commands Off");

                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                assertTrue(close.isEnabled());
                // Opening a project turns the commands on by itself.
                assertTrue(on.isSelected());

                // doClick fires the item's action as a user click would, on the event thread this
                // block already runs on.
                off.doClick();
                assertFalse(close.isEnabled());
                assertTrue(off.isSelected());
                assertFalse(on.isSelected());

                on.doClick();
                assertTrue(close.isEnabled());
                assertTrue(on.isSelected());

                app.closeProject(app.getCurrentProject(), false, true);
                assertFalse(close.isEnabled());
                assertTrue(off.isSelected());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void theToggleActionReachesTheDebuggersSession() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> commands = new ArrayList<>();
        // The stub records only the title each addTab call receives, which is where the toggle's
        // command lands.
        DebugSession session = new DebugSession(null) {
            @Override
            public void addTab(String title, Object parent, java.awt.Component view, int epoch, int flags,
                    int tokenId, Object crumb) {
                commands.add(title);
            }
        };
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                AbstractButton toggle = TestWindows.menuItem(TestWindows.menu(app, "Run"), "Latest Document to Debugger");
                toggle.doClick();
                // With no session set, a click sends nothing to the stub.
                assertTrue(commands.isEmpty());
                app.debugPanel.setSession(session);
                toggle.doClick();
                // the action's fixed command is a hidden string, blank here
                assertEquals(List.of(""), commands);
                app.debugPanel.setSession(null);
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
