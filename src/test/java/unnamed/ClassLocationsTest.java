/*
 * Checks ClassLocations.getClassLocation and getClassDirectory for three origins: a class from a
 * jar, where the location is the jar file and the directory its parent folder; a class from the
 * build's class folder, where both give the folder root; and a class loaded by a new
 * URLClassLoader from a folder URL that holds an unescaped space.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L7: where a class was loaded from, a jar file or a class folder. */
class ClassLocationsTest {

    @Test
    void aClassFromAJarIsLocatedAtTheJarAndItsDirectoryIsTheJarsFolder() {
        // Test is the JUnit annotation type, which the test expects to be loaded from a jar.
        File jar = ClassLocations.getClassLocation(Test.class);
        assertTrue(jar.isFile() && jar.getName().endsWith(".jar"), jar.getPath());
        assertEquals(jar.getParentFile(), ClassLocations.getClassDirectory(Test.class));
    }

    @Test
    void aClassFromAFolderIsLocatedAtTheFolderRoot() {
        File root = ClassLocations.getClassLocation(ClassLocations.class);
        assertTrue(new File(root, "unnamed/ClassLocations.class").isFile(), root.getPath());
        assertEquals(root, ClassLocations.getClassDirectory(ClassLocations.class));
    }

    @Test
    @SuppressWarnings("deprecation")
    void aFolderUrlThatIsNoValidUriIsReadAsAPlainPath(@TempDir Path temp) throws Exception {
        // The folder name holds a space and a plus sign, both kept raw in the URL built below.
        Path root = temp.resolve("a b+c");
        Path copy = root.resolve("unnamed/ColorChoice.class");
        Files.createDirectories(copy.getParent());
        try (InputStream in = ColorChoice.class.getResourceAsStream("ColorChoice.class")) {
            Files.copy(in, copy);
        }
        // the space is left unescaped, as some class loaders hand it over
        URL url = new URL("file:" + root + "/");
        // With the platform loader as parent the application loader is out of the chain, so the
        // copied class is defined again from the folder; assertNotSame checks that it is a
        // different class object.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {url}, ClassLoader.getPlatformClassLoader())) {
            Class<?> loaded = loader.loadClass("unnamed.ColorChoice");
            assertNotSame(ColorChoice.class, loaded);
            assertEquals(root.toFile(), ClassLocations.getClassLocation(loaded));
        }
    }
}
