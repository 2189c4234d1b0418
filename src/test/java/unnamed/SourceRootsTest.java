/*
 * Checks that ClassReader reads a compiled class's dotted name and that SourceFileUtils strips its
 * package folders to reach the root. It also checks that a default-package source is its own root
 * and that findIn searches a file from an offset.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Source roots of sources and of class files, and a member's offset in a source. */
class SourceRootsTest {

    @Test
    void rootOfAClassFileIsAboveItsPackage() throws Exception {
        File classFile = new File(SourceFileUtils.class.getResource("SourceFileUtils.class").toURI());
        String name = ClassReader.readPackageName(classFile, null, null, null, true);
        assertEquals("unnamed.SourceFileUtils", name);
        assertEquals(classFile.getParentFile().getParent(), SourceFileUtils.stripSuffixPath(classFile.getParent(), name));
    }

    @Test
    void sourceInTheDefaultPackageIsItsOwnRoot(@TempDir Path dir) throws Exception {
        Path source = Files.writeString(dir.resolve("A.java"), "class A { int size; void size() {} }");
        assertEquals(dir.toString(), SourceFileUtils.getSourceRoot(source.toFile(), StandardCharsets.UTF_8));
        // The first size is at 14, before the start offset 20, so the one found is the method's at
        // 25; a file that does not exist gives -1.
        assertEquals(25, ClassReader.findIn(source.toString(), "size", 20));
        assertEquals(-1, ClassReader.findIn(dir.resolve("B.java").toString(), "size", 0));
    }
}
