/*
 * Tests how FileDeleter.notifyDeleted reacts when a file is deleted or rewritten. A project whose
 * own file is gone leaves Project.getAll, a project whose file was rewritten is read again in
 * place, a member file that is gone leaves its project, and the main window's file list drops it.
 * Each project test builds its project in the JUnit temporary directory through open, which keeps
 * it in the project field so close can unregister it afterwards. The window test instead shows a
 * main window and disposes it in its own finally block.
 */
package unnamed;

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

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the program does after a file was deleted or replaced, which renaming a
 * project file and creating a project rest on; the main window's file browser
 * follows.
 */
class FileDeleterTest {

    /**
     * JUnit makes a fresh directory for each test and removes it afterwards, so the files of one
     * test never reach another.
     */
    @TempDir
    Path dir;

    /**
     * Set by open and read by close; it stays null in any test that never calls open, and close
     * then skips the unregister.
     */
    private Project project;

    private Project open(String... files) throws Exception {
        // Writes an empty project file named with the suffix Project reports, so the loaded
        // project holds no files until the loop adds them.
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "").toFile();
        project = Project.load(projectFile);
        assertNotNull(project);
        // Registering is what the later checks on Project.getAll and Project.findProject rely on;
        // close undoes it after each test.
        project.register(null);
        for (String name : files) {
            // Each named file is created empty beside the project file before it is added, so a
            // test can later delete it through the same path.
            project.addFile(Files.writeString(dir.resolve(name), "").toFile(), false, false);
        }
        return project;
    }

    @AfterEach
    void close() {
        if (project != null) {
            project.unregister();
        }
    }

    @Test
    void aProjectWhoseFileIsDeletedIsClosedWithoutWritingItAgain() throws Exception {
        Project opened = open("A.java");
        File projectFile = opened.getFile();
        // The file is deleted before the notice, and the last check shows that closing the project
        // did not write the file back.
        assertTrue(projectFile.delete());

        FileDeleter.notifyDeleted(projectFile);

        assertFalse(Project.getAll().contains(opened));
        assertFalse(projectFile.exists());
    }

    @Test
    void aProjectWhoseFileIsReplacedReadsItAgain() throws Exception {
        Project opened = open("A.java");
        Files.writeString(dir.resolve("B.java"), "");
        // Rewrites the project file in place with one entry naming B.java, so the file still
        // exists when the notice comes; the project must stay the same object and now hold B.java
        // instead of A.java.
        Files.writeString(opened.getFile().toPath(), "file.0=B.java\n");

        FileDeleter.notifyDeleted(opened.getFile());

        assertSame(opened, Project.findProject(opened.getFile()));
        assertTrue(opened.containsFile(dir.resolve("B.java").toFile()));
        assertFalse(opened.containsFile(dir.resolve("A.java").toFile()));
    }

    @Test
    void aDeletedFileLeavesTheProjectsThatHeldIt() throws Exception {
        // B.java shows that only the deleted entry goes and that the project itself stays
        // registered.
        Project opened = open("A.java", "B.java");
        File deleted = dir.resolve("A.java").toFile();
        assertTrue(deleted.delete());

        FileDeleter.notifyDeleted(deleted);

        assertFalse(opened.containsFile(deleted));
        assertTrue(opened.containsFile(dir.resolve("B.java").toFile()));
        assertTrue(Project.getAll().contains(opened));
    }

    @Test
    void theMainWindowsFileBrowserDropsADeletedFile() throws Exception {
        // Needs a real display for the window; on a headless run the test is skipped, not failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File deleted = Files.writeString(dir.resolve("A.java"), "").toFile();
        Files.writeString(dir.resolve("B.java"), "");
        AppContext app = TestWindows.mainWindow();
        try {
            // Navigation and the notice both run on the event thread, where the chooser's list
            // model is changed.
            SwingUtilities.invokeAndWait(() -> app.fileChooser.navigateTo(dir.toFile()));
            assertTrue(listed(app).contains("A.java"));
            assertTrue(deleted.delete());

            SwingUtilities.invokeAndWait(() -> FileDeleter.notifyDeleted(deleted));

            assertFalse(listed(app).contains("A.java"));
            assertTrue(listed(app).contains("B.java"));
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    /**
     * Collects the plain names of the entries in the chooser's list model, in list order; the
     * checks use contains, so order does not matter.
     */
    private static List<String> listed(AppContext app) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < app.fileChooser.listModel.getSize(); i++) {
            names.add(app.fileChooser.listModel.get(i).file.getName());
        }
        return names;
    }
}
