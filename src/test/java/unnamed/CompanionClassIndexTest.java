package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L6: classes named Outer_x in a class source are found for their enclosing name, sorted by suffix. */
class CompanionClassIndexTest {

    @Test
    void findsCompanionClassesOfAnEnclosingName(@TempDir Path dir) throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-d", dir.toString()));
        for (String name : new String[] { "Widget_b", "Widget_a", "Other_a" }) {
            Path src = dir.resolve(name + ".java");
            Files.writeString(src, "public class " + name + " {}");
            args.add(src.toString());
        }
        assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));

        List<String[]> reports = new ArrayList<>();
        List<ClassSource> sources = new ArrayList<>();
        sources.add(new FileSource(dir.toFile()));
        ClassIndex index = new ClassIndex(reports::add, sources);

        List<Class<?>> found = index.findClasses(List.of("Widget"));
        assertEquals(2, found.size());
        assertEquals("Widget_a", found.get(0).getName());
        assertEquals("Widget_b", found.get(1).getName());
        assertEquals(1, index.findClasses(List.of("Other")).size());
        assertTrue(reports.isEmpty());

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
