package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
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

    private static AbstractButton item(JMenu menu, String text) {
        for (Component component : menu.getMenuComponents()) {
            if (component instanceof AbstractButton button && text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    void projectCommandsTurnOffAndOn(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("actions" + Project.getSuffix()), "").toFile();
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext[] built = new AppContext[1];
        SwingUtilities.invokeAndWait(() -> {
            built[0] = new AppContext();
            built[0].setVisible(true);
        });
        AppContext app = built[0];
        try {
            SwingUtilities.invokeAndWait(() -> {
                JMenu fileMenu = app.getJMenuBar().getMenu(0);
                AbstractButton close = item(fileMenu, "Close Project");
                AbstractButton on = item(fileMenu, "Project Commands On");
                AbstractButton off = item(fileMenu, "Project Commands Off");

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
