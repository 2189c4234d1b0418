/*
 * Checks that a PathChooserField keeps pointing at the same file when its base folder changes. The
 * field rewrites its text relative to the new base. Absolute text stays absolute, setFilePath
 * turns an absolute path under the base into a relative one, and empty text stays empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A path field keeps a path relative to its base folder, or absolute. */
class PathChooserFieldTest {

    @Test
    void relativePathsFollowTheBase(@TempDir Path dir) throws Exception {
        File base = Files.createDirectories(dir.resolve("base")).toFile();
        File sub = Files.createDirectories(dir.resolve("base").resolve("sub")).toFile();
        File other = Files.createDirectories(dir.resolve("other")).toFile();
        String relative = "sub" + File.separator + "a.txt";

        PathChooserField field = new PathChooserField("Input");
        field.setBaseDir(base);
        field.setDisplayedText(relative);
        // Typed relative text is given back unchanged and resolves against the base.
        assertEquals(relative, field.getPath());
        assertEquals(new File(base, relative).getAbsoluteFile(), field.getPathObject().getAbsoluteFile());

        field.setBaseDir(sub);
        // Worked case: with the base moved down into sub, "sub/a.txt" becomes "a.txt", still the
        // same file.
        assertEquals("a.txt", field.getFieldText());
        assertEquals(new File(sub, "a.txt").getAbsoluteFile(), field.getPathObject().getAbsoluteFile());

        field.setBaseDir(other);
        // From the sibling folder other, the same file is reached as "../base/sub/a.txt".
        assertEquals(".." + File.separator + "base" + File.separator + relative, field.getFieldText());

        File absolute = new File(other, "b.txt").getAbsoluteFile();
        field.setDisplayedText(absolute.getPath());
        // An absolute path typed in stays absolute when the base changes.
        field.setBaseDir(base);
        assertEquals(absolute.getPath(), field.getPath());

        field.setFilePath(new File(sub, "c.txt").getAbsolutePath());
        // An absolute path under the base is shown relative to it, as "sub/c.txt".
        assertEquals("sub" + File.separator + "c.txt", field.getFieldText());

        field.setDisplayedText("");
        // Empty text gives an empty path rather than the base folder.
        assertEquals("", field.getPath());
    }
}
