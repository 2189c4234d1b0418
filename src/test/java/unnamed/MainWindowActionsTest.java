package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A14: the main window's actions turn the commands that need an open project off and on. */
class MainWindowActionsTest {

    @Test
    void projectCommandsTurnOffAndOn(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("actions" + Project.getSuffix()), "").toFile();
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
                assertTrue(on.isSelected());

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
}
