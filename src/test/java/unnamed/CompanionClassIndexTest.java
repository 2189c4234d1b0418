/*
 * Compiles three public classes into the tools folder of the app data folder, opens the main
 * window to get its ClassIndex and looks them up by the name before the underscore. Widget matches
 * Widget_a and Widget_b, returned in suffix order though compiled in the other order, and Other
 * matches one class; after setSources points at a missing folder, nothing is found. A second test
 * checks Unescaper on one name it maps and one input for which it returns null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L6: classes named Outer_x in the main window's tool sources are found for their enclosing name, sorted by suffix. */
class CompanionClassIndexTest {

    @Test
    void mainWindowFindsCompanionClassesOfTheToolSources(@TempDir Path userDir) throws Exception {
        // The call with the temporary folder must return null; the data folder is read only after
        // it.
        assertNull(AppDirs.resolvePath(userDir.toString()));
        Path dir = AppDirs.getDataDir().toPath().resolve("tools");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-d", dir.toString()));
        // Widget_b comes before Widget_a, so a sorted result cannot come from the compile order.
        for (String name : new String[] { "Widget_b", "Widget_a", "Other_a" }) {
            Path src = userDir.resolve(name + ".java");
            Files.writeString(src, "public class " + name + " {}");
            args.add(src.toString());
        }
        assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));

        AppContext app = TestWindows.mainWindow();
        ClassIndex index = app.getClassIndex();
        // The window is disposed before the lookups, and the index is still used afterwards.
        SwingUtilities.invokeAndWait(app::dispose);
        List<Class<?>> found = index.findClasses(List.of("Widget"));
        assertEquals(2, found.size());
        assertEquals("Widget_a", found.get(0).getName());
        assertEquals("Widget_b", found.get(1).getName());
        assertEquals(1, index.findClasses(List.of("Other")).size());

        FileSource off = new FileSource(new File(dir.toFile(), "none"));
        index.setSources(List.of(off));
        assertTrue(index.findClasses(List.of("Widget")).isEmpty());
    }

    @Test
    void unescapesEnclosingNames() {
        assertEquals("a.b$c_d*", Unescaper.unescape("a__b_Sc_Ud_X"));
        assertNull(Unescaper.unescape("a_Q"));
    }
}
