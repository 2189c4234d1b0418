/*
 * Tests ToolLoader, which scans ClassSource folders and jar archives for tool classes, builds
 * them, lists them in sorted order and finds them by data id. It also checks that tools from the
 * data folder and from the install layout's tools folder appear in the main window's Tools menu.
 * toolSource and compile build real classes at test time with the system Java compiler. A class
 * lacking the ToolCreateData constructor is reported, while one whose constructor throws
 * PluginOptOut is skipped.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.Tool;

/** Plugin tools are found in class folders and archives, built and listed. */
class LoadPluginToolsTest {

    /** A tool class in the default package, with the given menu name and id. */
    static String toolSource(String className, String menuName, String id) {
        // The class sits in the default package and names its own jar in getClasspath, so
        // joinClasspaths can be checked. Its one action is an anonymous class, which compiles to a
        // separate ClassName$1 file.
        return "import solsavo.Tool; import solsavo.tool.*;\n"
                + "public class " + className + " implements Tool {\n"
                + "  public " + className + "(ToolCreateData data) {}\n"
                + "  public String getMenuName() { return \"" + menuName + "\"; }\n"
                + "  public ToolAction[] getToolActions() { return new ToolAction[] {\n"
                + "    new AbstractToolAction(\"Say hello\") { public void execute(ActionContext c, Highlightable h) {} } }; }\n"
                + "  public void closeWindows() {}\n"
                + "  public void applyConditions(Conditions c) {}\n"
                + "  public void unload() {}\n"
                + "  public String getClasspath() { return \"" + className + ".jar\"; }\n"
                + "  public String getDataId() { return \"" + id + "\"; }\n"
                + "}\n";
    }

    static void compile(Path dir, String className, String source) throws IOException {
        Path file = dir.resolve(className + ".java");
        Files.writeString(file, source);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Without a JDK compiler, as on a plain runtime, the test is skipped rather than failed.
        Assumptions.assumeTrue(javac != null);
        // The test class path lets the source see solsavo.Tool and its package; a return code of 0
        // means it compiled.
        int rc = javac.run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", dir.toString(),
                file.toString());
        assertEquals(0, rc, "compile " + className);
        // The source is removed so the folder holds only class files for the loader to scan.
        Files.delete(file);
    }

    @Test
    void toolsFromFolderAndArchiveAreBuiltSortedAndFound(@TempDir Path tmp) throws Exception {
        Path folder = Files.createDirectories(tmp.resolve("folder"));
        compile(folder, "ZetaTool", toolSource("ZetaTool", "Zeta", "zeta"));
        // a class that is not a tool (no ToolCreateData constructor): reported, not loaded
        compile(folder, "Helper", "public class Helper {}\n");
        // a tool that opts out: skipped silently
        compile(folder, "OptOutTool", "public class OptOutTool {\n"
                + "  public OptOutTool(solsavo.tool.ToolCreateData d) { throw new solsavo.PluginOptOut(); }\n}\n");

        Path build = Files.createDirectories(tmp.resolve("build"));
        compile(build, "AlphaTool", toolSource("AlphaTool", "Alpha", "alpha"));
        Path archive = tmp.resolve("alpha.jar");
        // Only AlphaTool.class goes into this archive, not its nested action class.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(archive))) {
            out.putNextEntry(new JarEntry("AlphaTool.class"));
            Files.copy(build.resolve("AlphaTool.class"), out);
            out.closeEntry();
        }

        List<String[]> printed = new ArrayList<>();
        List<ClassSource> sources = List.of(new FileSource(folder.toFile()), new FileSource(archive.toFile()));
        // printed::add collects each report the loader emits, as an array of strings.
        ToolLoader loader = new ToolLoader(printed::add, sources);

        // a tool is found before the tools were listed: they are loaded first
        Tool zeta = loader.getTool("zeta");
        List<Tool> tools = loader.getTools();
        assertEquals(2, tools.size());
        // The same object comes back from the later lookup and from the list, so each tool is
        // built once and kept.
        assertSame(zeta, tools.get(1));
        assertEquals("Alpha", tools.get(0).getMenuName());
        assertEquals("Zeta", tools.get(1).getMenuName());
        assertSame(tools.get(1), loader.getTool("zeta"));
        // Alpha comes first although its archive is the second source. The classpath strings are
        // put in reverse order first, so the check does not depend on the loader's join order.
        assertEquals("ZetaTool.jar" + File.pathSeparator + "AlphaTool.jar", sortedClasspath(loader));
        // a top-level class that is not a tool is reported once; nested classes (the tool's
        // action) are not looked at; a tool that opts out is skipped silently
        assertEquals(1, printed.size());
        // A report arrives as an array of pieces, which are joined here before the search.
        String report = String.join("", printed.get(0));
        assertTrue(report.contains("Helper"), report);
    }

    private static String sortedClasspath(ToolLoader loader) {
        String joined = loader.joinClasspaths();
        String[] parts = joined.split(File.pathSeparator);
        // Reverse order puts ZetaTool.jar ahead of AlphaTool.jar.
        java.util.Arrays.sort(parts, java.util.Comparator.reverseOrder());
        return String.join(File.pathSeparator, parts);
    }

    @Test
    void disabledSourceIsSkippedAndSourcesCanBeChanged(@TempDir Path tmp) throws Exception {
        Path folder = Files.createDirectories(tmp.resolve("folder"));
        compile(folder, "BetaTool", toolSource("BetaTool", "Beta", "beta"));
        FileSource source = new FileSource(folder.toFile());
        // A disabled source is not scanned, so the tool list starts empty.
        source.setEnabled(false);
        ToolLoader loader = new ToolLoader(lines -> { }, List.of(source));
        assertTrue(loader.getTools().isEmpty());

        source.setEnabled(true);
        // The same source is handed in again after being enabled, and the next getTools then finds
        // Beta.
        loader.setSources(List.of(source));
        assertEquals(1, loader.getTools().size());
        assertNotNull(loader.getTool("beta"));
    }

    @Test
    void mainWindowHasMenuPerLoadedTool(@TempDir Path tmp) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The temp settings path is expected to resolve to null. The tool compiled into the tools
        // subfolder of getDataDir is then expected in the next main window.
        assertNull(AppDirs.resolvePath(tmp.resolve("settings").toString()));
        File dataDir = AppDirs.getDataDir();
        Path tools = Files.createDirectories(dataDir.toPath().resolve("tools"));
        compile(tools, "GammaTool", toolSource("GammaTool", "Gamma", "gamma"));

        AppContext app = TestWindows.mainWindow();
        try {
            assertNotNull(app.getToolRegistry().getTool("gamma"));
            SwingUtilities.invokeAndWait(() -> {
                // The tool's submenu is found by its text among the Tools menu's components, not
                // by position.
                JMenu toolsMenu = TestWindows.menu(app, "Tools");
                assertNotNull(toolsMenu);
                JMenu gamma = null;
                for (Component c : toolsMenu.getMenuComponents()) {
                    if (c instanceof JMenu m && "Gamma".equals(m.getText())) {
                        gamma = m;
                    }
                }
                assertNotNull(gamma, "menu of the loaded tool");
                assertEquals("Say hello", ((JMenuItem) gamma.getMenuComponent(0)).getText());
                // Each tool menu holds its actions and one item after them, so the single Say
                // hello action makes 2.
                assertEquals(2, gamma.getMenuComponentCount(), "the action and the describe item");
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void toolsLoadFromTheToolsFolderOfTheInstallLayout(@TempDir Path tmp) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path tools = Files.createDirectories(tmp.resolve("tools"));
        // a tool in a package, in the folder; one in an archive of the folder
        compile(tools, "DeltaTool", "package ext;\n" + toolSource("DeltaTool", "Delta", "delta"));
        Path build = Files.createDirectories(tmp.resolve("build"));
        compile(build, "EpsilonTool", toolSource("EpsilonTool", "Epsilon", "epsilon"));
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(tools.resolve("epsilon.jar")))) {
            // Unlike the first test, this archive also carries the anonymous action class
            // EpsilonTool$1.
            for (String name : List.of("EpsilonTool.class", "EpsilonTool$1.class")) {
                out.putNextEntry(new JarEntry(name));
                Files.copy(build.resolve(name), out);
                out.closeEntry();
            }
        }
        compile(tools, "Helper", "public class Helper {}\n");

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Points the install layout at tmp so the main window reads tmp/tools. Finally points it
        // back at Main.installRoot.
        ProjectPaths.initDirectories(tmp.toFile());
        // The Helper report is looked for in what reaches standard error while the window starts.
        System.setErr(new PrintStream(printed, true));
        AppContext app = null;
        try {
            app = TestWindows.mainWindow();
            assertEquals("ext.DeltaTool", app.getToolRegistry().getTool("delta").getClass().getName());
            assertNotNull(app.getToolRegistry().getTool("epsilon"));
            assertTrue(printed.toString().contains("Helper"), "a class without the tool constructor is reported");
        } finally {
            System.setErr(err);
            ProjectPaths.initDirectories(Main.installRoot());
            if (app != null) {
                SwingUtilities.invokeAndWait(app::dispose);
            }
        }
    }
}
