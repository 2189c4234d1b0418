package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every class of the build initializes: the classes whose string tables were blanked
 * decode the empty literals without throwing.
 */
class ClassesLoadTest {

    @Test
    void everyClassInitializes() throws Exception {
        Path root = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> failures = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // the tools folder of the install layout holds plugin tools, loaded apart
            Path tools = root.resolve("tools");
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class") && !p.startsWith(tools))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class.forName(name, true, Main.class.getClassLoader());
                } catch (Throwable e) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertEquals(List.of(), failures);
    }
}
