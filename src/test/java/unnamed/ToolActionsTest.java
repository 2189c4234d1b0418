/*
 * Compiles a small tool class into a temporary tools directory, builds the main window while the
 * program's directories point at the temporary folder, opens an empty project and runs the tool's
 * one action from its menu item, its toolbar button and the Run menu's compile command. The tool
 * appends each call to the "rectool" system property, which log() reads back. A second test runs
 * the java launcher with -version through an action context twice and checks that the output is
 * heard only while the target file is older than the source.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ActionContext;
import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.PostExecData;

/** A tool's menu item, button and flagged action run with the context of the project; close and unload; its commands. */
class ToolActionsTest {

    /** A tool whose one action (menu item, button, COMPILE flag) and shutdown write to a system property. */
    private static final String SOURCE = "import solsavo.*; import solsavo.tool.*; import java.util.EnumSet;\n"
            + "public class RecTool implements Tool {\n"
            + "  static void log(String s) { System.setProperty(\"rectool\", System.getProperty(\"rectool\", \"\") + s + \";\"); }\n"
            + "  public RecTool(ToolCreateData data) {}\n"
            + "  public String getMenuName() { return \"Rec\"; }\n"
            + "  public ToolAction[] getToolActions() { return new ToolAction[] {\n"
            + "    new AbstractToolAction(\"Record\", \"Rec\", \"record\", new AutosizedIcon() {\n"
            + "        public void paintImage(java.awt.Graphics2D g, int w, int h) {} }, EnumSet.of(ToolAction.Flag.COMPILE)) {\n"
            + "      public void execute(ActionContext c, Highlightable h) { log(c.getTitle() + \"/\" + c.isInProject()); } } }; }\n"
            + "  public void closeWindows() { log(\"close\"); }\n"
            + "  public void applyConditions(Conditions c) {}\n"
            + "  public void unload() { log(\"unload\"); }\n"
            + "  public String getClasspath() { return null; }\n"
            + "  public String getDataId() { return \"rec\"; }\n"
            + "}\n";

    /**
     * The property is read on the event thread, so it holds every entry appended by actions
     * already run there; it gives "" when nothing was logged.
     */
    private static String log() throws Exception {
        String[] value = new String[1];
        SwingUtilities.invokeAndWait(() -> value[0] = System.getProperty("rectool", ""));
        return value[0];
    }

    @Test
    void itemButtonAndRunCommandRunTheActionForTheProject(@TempDir Path tmp) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        LoadPluginToolsTest.compile(Files.createDirectories(tmp.resolve("tools")), "RecTool", SOURCE);
        File projectFile = Files.writeString(tmp.resolve("demo" + Project.getSuffix()), "").toFile();
        // The property belongs to the whole JVM, so it is cleared before the log starts.
        System.clearProperty("rectool");

        // The directories point at the temporary folder only while the window is built, so the
        // tool is loaded from tmp/tools; the finally block points them back even if building
        // fails.
        ProjectPaths.initDirectories(tmp.toFile());
        AppContext app;
        try {
            app = TestWindows.shownMainWindow();
        } finally {
            ProjectPaths.initDirectories(Main.installRoot());
        }
        try {
            // The project must open, so the action's context reports isInProject() as true.
            SwingUtilities.invokeAndWait(() -> assertTrue(app.openFile(projectFile, app, true, true, true, true, false)));
            JMenu rec = null;
            // If several submenus are named "Rec", the loop keeps the last.
            for (Component c : TestWindows.menu(app, "Tools").getMenuComponents()) {
                if (c instanceof JMenu m && "Rec".equals(m.getText())) {
                    rec = m;
                }
            }
            assertNotNull(rec);
            AbstractButton item = TestWindows.menuItem(rec, "Record");
            // invokeLater rather than invokeAndWait, because the click opens a modal dialog that
            // holds the event thread until it is answered.
            SwingUtilities.invokeLater(item::doClick);
            // the first use asks whether the tool may run: the first answer allows it
            JDialog approval = TestWindows.waitForWindow(JDialog.class, JDialog::isModal);
            assertNotNull(approval);
            // The first button found depth first in the dialog is taken as the answer that allows
            // the tool.
            JButton allow = TestWindows.find(approval.getContentPane(), JButton.class);
            SwingUtilities.invokeAndWait(allow::doClick);
            // The pattern drops any text before "demo" in each entry, such as a directory prefix,
            // so only "demo/true;" is compared.
            assertEquals("demo/true;", log().replaceAll("[^;]*demo", "demo"));

            // asked once: the button and the run command act at once
            ToolbarButton button = TestWindows.find(app.toolBar, ToolbarButton.class);
            SwingUtilities.invokeAndWait(button::doClick);
            SwingUtilities.invokeAndWait(TestWindows.menuItem(TestWindows.menu(app, "Run"), "Compile with Tools")::doClick);
            // There are three entries: one from the menu item, one from the toolbar button, and
            // one from the Run command, which runs the action flagged COMPILE.
            assertEquals("demo/true;demo/true;demo/true;", log().replaceAll("[^;]*demo", "demo"));

            SwingUtilities.invokeAndWait(app::unloadTools);
            // closeWindows is logged before unload, after the three action entries.
            assertTrue(log().endsWith(";close;unload;"), log());
        } finally {
            // Every open project is closed before the window is disposed, even when an assertion
            // fails.
            SwingUtilities.invokeAndWait(() -> {
                for (Project open : Project.getAll()) {
                    app.closeProject(open, false, true);
                }
                app.dispose();
            });
        }
    }

    /** A tool's command line runs with its output heard line by line, unless its targets are up to date. */
    @Test
    void commandRunsUnlessItsTargetsAreUpToDate(@TempDir Path tmp) throws Exception {
        File source = Files.writeString(tmp.resolve("A.java"), "class A {}").toFile();
        File target = tmp.resolve("A.class").toFile();
        ActionContext context = AppContext.createActionContext(source, null);
        String command = new File(System.getProperty("java.home"), "bin/java").getPath() + " -version";
        // On the first pass A.class does not exist, so the command runs. On the second pass it is
        // written 2000 ms newer than A.java, so the SOURCES date test finds the target up to date
        // and skips the command.
        for (boolean upToDate : new boolean[] {false, true}) {
            if (upToDate) {
                Files.writeString(target.toPath(), "");
                // setLastModified returns false on failure; the assertion keeps such a failure
                // from looking like a run that was not skipped.
                assertTrue(target.setLastModified(source.lastModified() + 2000));
            }
            // The list is safe for concurrent adds, because output lines may be delivered on a
            // thread other than the test's.
            List<String> lines = new CopyOnWriteArrayList<>();
            CompletableFuture<PostExecData> done = new CompletableFuture<>();
            // The completion callback fills the future, each output line goes to the list, and the
            // target and source lists feed the SOURCES date test.
            context.executeCommand(command, ExecType.OTHER, tmp.toString(), null, "classes", null, null,
                    (c, data) -> done.complete(data), lines::add, null, DateTestType.SOURCES, List.of(target),
                    List.of(source));
            // The wait is bounded at 30 s, and the exit value is 0 on both passes, whether the
            // command ran or was skipped.
            assertEquals(0, done.get(30, TimeUnit.SECONDS).getExitValue());
            // The -version output includes a line with "version", so its presence tells whether
            // the command ran.
            assertEquals(!upToDate, lines.stream().anyMatch(line -> line.contains("version")), lines.toString());
        }
    }
}
