/*
 * Contains three tests of Project. The first checks that a loaded project joins the shared list
 * only once registered, and that a listener added with addFileListListener sees its path when it
 * is registered and when it is removed. The second checks that files added as sources or tests are
 * found again after a fresh load of the same project file. The third checks that the class files
 * collected for A.java are A.class and A$1.class but not AB.class or B.class.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {

    @Test
    void opensAndClosesAProjectInAFolder(@TempDir Path dir) throws IOException {
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "").toFile();
        List<String> opened = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // The listener only records the names from load and remove events, and its other callbacks
        // do nothing.
        Project.addFileListListener(new FileListListener() {
            @Override
            public void itemsAdded(FileListEvent event) {
            }

            @Override
            public void itemsRemoved(FileListEvent event) {
                closed.addAll(event.getNames());
            }

            @Override
            public void itemsLoaded(FileListEvent event) {
                opened.addAll(event.getNames());
            }

            @Override
            public void enabledChanged(FileListEvent event) {
            }

            @Override
            public void listChanged() {
            }
        });

        Project project = Project.load(projectFile);
        assertNotNull(project);
        // Loading alone does not put the project into the shared list.
        assertFalse(Project.getAll().contains(project));

        project.register(null);
        assertTrue(Project.getAll().contains(project));
        // Once registered, loading the same file gives back the same instance.
        assertSame(project, Project.load(projectFile));
        // Registering must report exactly one name, the project file's path.
        assertEquals(List.of(project.getFile().getPath()), opened);

        project.unregister();
        assertFalse(Project.getAll().contains(project));
        // Unregistering reports the same single path as removed.
        assertEquals(List.of(project.getFile().getPath()), closed);
    }

    @Test
    void keepsItsFilesAndTestsInTheProjectFile(@TempDir Path dir) throws IOException {
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "").toFile();
        File source = Files.writeString(dir.resolve("Main.java"), "class Main {}").toFile();
        File test = Files.writeString(dir.resolve("MainTest.java"), "class MainTest {}").toFile();

        Project project = Project.load(projectFile);
        project.addFile(source, false, true);
        project.addFile(test, true, true);

        // Loading the file again, with the first instance never registered, must find both files
        // with their test marks.
        Project reread = Project.load(projectFile);
        assertTrue(reread.containsFile(source));
        assertFalse(Project.isTestFile(source, reread));
        assertTrue(Project.isTestFile(test, reread));
        // getSourceFiles(1) yields only the source, in canonical form, and leaves the test file
        // out.
        assertEquals(Set.of(source.getCanonicalFile()), reread.getSourceFiles(1));
    }

    @Test
    void collectsTheClassFilesOfASourceAndItsNestedClasses(@TempDir Path dir) throws IOException {
        File source = Files.writeString(dir.resolve("A.java"), "class A {}").toFile();
        // AB.class shares the prefix A and B.class belongs to another name, so these two show that
        // only A.class and names starting with A$ count.
        for (String name : List.of("A.class", "A$1.class", "AB.class", "B.class")) {
            Files.createFile(dir.resolve(name));
        }

        Set<File> found = new HashSet<>();
        Project.collectClassFiles(source, false, false, found, null, null);

        // The files are expected in absolute form.
        assertEquals(Set.of(dir.resolve("A.class").toFile().getAbsoluteFile(), dir.resolve("A$1.class").toFile().getAbsoluteFile()),
                found);
    }
}
