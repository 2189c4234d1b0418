package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B25: the new project wizard writes a project file in a new folder and opens the project. */
class NewProjectWizardTest {

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = NewProjectWizard.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void createProjectWritesAndOpensTheProject(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext app = TestWindows.mainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    JMenu fileMenu = TestWindows.menu(app, "File");
                    assertTrue(TestWindows.findMenuItem(fileMenu, "New Project...") != null);

                    NewProjectWizard wizard = new NewProjectWizard(app, dir.toFile(), true);
                    ((ExtensionFileChooser) field(wizard, "fileChooser")).setSelectedFile(dir.toFile());
                    ((JTextField) field(wizard, "nameField")).setText("demo" + Project.getSuffix());
                    ((JCheckBox) field(wizard, "createSubfolderCheck")).setSelected(true);
                    ((JTextField[]) field(wizard, "fieldInputs"))[0].setText("src");
                    ((JCheckBox) field(wizard, "configureCheck")).setSelected(true);
                    Method create = NewProjectWizard.class.getDeclaredMethod("createProject");
                    create.setAccessible(true);
                    create.invoke(wizard);
                    wizard.dispose();

                    File projectFile = dir.resolve("demo").resolve("demo" + Project.getSuffix()).toFile();
                    assertTrue(projectFile.isFile());
                    assertEquals(projectFile.getCanonicalFile(), wizard.getCreatedFile().getCanonicalFile());
                    Properties written = new Properties();
                    try (Reader in = Files.newBufferedReader(projectFile.toPath())) {
                        written.load(in);
                    }
                    assertEquals("src", written.getProperty("location.95"));

                    Project opened = app.getCurrentProject();
                    assertEquals(projectFile.getCanonicalFile(), opened.getFile());
                    assertTrue(Project.getAll().contains(opened));
                    assertTrue(dir.resolve("demo").resolve("src").toFile().isDirectory());
                    assertEquals(dir.resolve("demo").resolve("src").toFile().getCanonicalFile(), opened.getLocation(95));

                    // a second project of the same name does not replace the first
                    assertFalse(Project.writeFiles(projectFile, null, false, java.util.List.of()));
                    app.closeProject(opened, false, true);
                } catch (ReflectiveOperationException | java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
