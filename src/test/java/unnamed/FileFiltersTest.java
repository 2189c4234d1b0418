/*
 * Checks the three filter kinds the choosers use, each on its own: pattern lists matched against
 * name endings, a single extension, and type filters looked up by code. Each of them accepts the
 * temporary directory when asked about it. The plain-name files need not exist, while the project
 * and unknown files are created in the JUnit temporary directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file filters of the choosers. */
class FileFiltersTest {

    @Test
    void patternFilterMatchesNameEndings(@TempDir Path dir) throws Exception {
        // Two patterns separated by a space; the upper-case one still matches README.md, so case
        // is ignored, and notes.txt.bak fails because the pattern must end the name.
        PatternFileFilter filter = new PatternFileFilter(".txt .MD");
        assertEquals(2, filter.getPatternCount());
        assertTrue(filter.accept(new File("notes.txt")));
        assertTrue(filter.accept(new File("README.md")));
        assertFalse(filter.accept(new File("Main.java")));
        assertFalse(filter.accept(new File("notes.txt.bak")));
        assertTrue(filter.accept(dir.toFile()));

        // setPatterns returns false when the text equals the current patterns and true when it
        // changes them; after the change the old .txt pattern no longer matches.
        assertFalse(filter.setPatterns(".txt .MD"));
        assertTrue(filter.setPatterns(".java"));
        assertTrue(filter.accept(new File("Main.java")));
        assertFalse(filter.accept(new File("notes.txt")));
    }

    @Test
    void extensionFilterMatchesItsExtension(@TempDir Path dir) {
        // Given without a dot, the extension is read back with one; a.txt2 fails because the name
        // must end there, and a bare txt fails because it has no dot before the extension.
        ExtensionFileFilter filter = new ExtensionFileFilter("txt", "Text");
        assertEquals(".txt", filter.getExtension());
        assertTrue(filter.accept(new File("a.TXT")));
        assertFalse(filter.accept(new File("a.txt2")));
        assertFalse(filter.accept(new File("txt")));
        assertTrue(filter.accept(dir.toFile()));
    }

    @Test
    void typeFiltersForAllAndSupportedFiles(@TempDir Path dir) throws Exception {
        File project = Files.writeString(dir.resolve("p" + Project.getSuffix()), "").toFile();
        File other = Files.writeString(dir.resolve("data.unknown"), "").toFile();

        // Looking up -1 gives back the same shared object as ALL_TYPES, which takes any file and
        // lists no extensions.
        FileTypeFilter all = FileTypeFilter.ofType(FileTypeFilter.ALL_TYPES);
        assertSame(all, FileTypeFilter.ofType(-1));
        assertTrue(all.accept(project));
        assertTrue(all.accept(other));
        assertEquals(0, all.getExtensions().length);

        // The supported-types filter reports code -2, takes the project file by its suffix and the
        // directory, and does not equal the all-types filter.
        FileTypeFilter supported = FileTypeFilter.ofType(FileTypeFilter.SUPPORTED_TYPES);
        assertEquals(-2, supported.getTypeCode());
        assertTrue(supported.accept(project));
        assertTrue(supported.accept(dir.toFile()));
        assertFalse(supported.equals(all));
    }
}
