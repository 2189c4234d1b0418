/*
 * Tests the variables that tool command lines are built from. Each variable is a PartFormatter
 * whose format call either returns text or returns null and writes into the ElementInfo passed in
 * (mask, text, kind or flags); the dry-run and mode arguments choose what it gives. The last tests
 * go through CommandVariables, building input from a real project and source file and expanding a
 * whole command line, where a name with no variable stays as written.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The variables of a tool command turn into text or set options of the command. */
class CommandVariablesTest {

    /**
     * Fills the remaining format arguments with an empty string, two nulls and two false flags, so
     * each test varies only the dry run, the three modes, the ElementInfo and the input.
     */
    private static String expand(PartFormatter variable, boolean dryRun, ElementInfo info, ExpansionInput input,
            boolean dirMode, boolean fileMode, boolean emptyMode) {
        return variable.format(dryRun, info, input, dirMode, fileMode, emptyMode, "", null, null, false, false);
    }

    /**
     * Shorthand for a real run with every mode off.
     */
    private static String expand(PartFormatter variable, ElementInfo info, ExpansionInput input) {
        return expand(variable, false, info, input, false, false, false);
    }

    @Test
    void inputValuesAreGivenButNotOnADryRun() {
        ExpansionInput input = new ExpansionInput();
        input.args = "-v in.txt";
        ElementInfo info = new ElementInfo();
        assertEquals("-v in.txt", expand(new ArgsVariable("args"), info, input));
        // On a dry run the args variable yields null, while a fixed text setting still yields its
        // text.
        assertNull(expand(new ArgsVariable("args"), true, info, input, false, false, false));
        // a constant is given even on a dry run
        assertEquals("fixed", expand(new FixedTextSetting("name", "fixed"), true, info, input, false, false, false));
    }

    @Test
    void parentFolderOfTheSourceFile() {
        ExpansionInput input = new ExpansionInput();
        ElementInfo info = new ElementInfo();
        // With no source file in the input the parent folder is null.
        assertNull(expand(new ParentDirVariable("dir", false), info, input));
        File file = new File("/work/p/src/A.java").getAbsoluteFile();
        input.sourceFile = new SourceFile(file, "p");
        assertEquals(file.getParentFile().getAbsolutePath(), expand(new ParentDirVariable("dir", false), info, input));
        assertEquals("p", expand(new ProjectVariable("project"), info, input));
    }

    @Test
    void optionVariablesSetTheCommandSettings() {
        ExpansionInput input = new ExpansionInput();
        ElementInfo info = new ElementInfo();
        // Flags variables OR their value into the mask and return null: 1 | 4 | 16 gives 21.
        info.mask = 1;
        assertNull(expand(new FlagsVariable("flags", 4), info, input));
        assertNull(expand(new FlagsVariable("flags", 16), info, input));
        assertEquals(21, info.mask);
        assertNull(expand(new TextVariable("text", "note"), info, input));
        assertEquals("note", info.text);
        SourceFile source = new SourceFile(new File("a"), null);
        // The source file variable stores the same SourceFile object in info.kind, checked by
        // identity.
        assertNull(expand(new SourceFileVariable("source", source), info, input));
        assertSame(source, info.kind);
    }

    @Test
    void locationFollowsModeAndProject() {
        ExpansionInput input = new ExpansionInput();
        input.fileValue = new FieldValue("p", "A", "/f/A.java");
        input.dirValue = new FieldValue("p", "d", "/f");
        input.defaultValue = new FieldValue("", "x", "/x");
        ProjectDirResolver location = new ProjectDirResolver("loc", false);

        ElementInfo info = new ElementInfo();
        // File mode gives the file value's path and sets flags to 8; folder mode gives the folder
        // path and flags 3.
        assertEquals("/f/A.java", expand(location, false, info, input, false, true, false));
        assertEquals(8, info.flags);
        info = new ElementInfo();
        assertEquals("/f", expand(location, false, info, input, true, false, false));
        assertEquals(3, info.flags);
        info = new ElementInfo();
        // Empty mode gives empty text on a real run and null on a dry run; with no mode the
        // default value's path is given, and after these three calls on one info the flags are 1.
        assertEquals("", expand(location, false, info, input, false, false, true), "no empty value: empty text");
        assertNull(expand(location, true, info, input, false, false, true));
        assertEquals("/x", expand(location, info, input));
        assertEquals(1, info.flags);

        // Once the input has a project binding and the project mode, the location becomes the
        // folder of the project file instead of the default value.
        File project = new File("/work/proj/app.project").getAbsoluteFile();
        input.source = new ConfigBinding(project);
        input.modes.add(ModeFlag.PROJECT_MODE);
        assertEquals(project.getParentFile().getAbsolutePath(), expand(location, info, input));
    }

    @Test
    void nameFormatsUseThePrefixOnlyWhenThereIsOne() {
        ExpansionInput input = new ExpansionInput();
        input.fileValue = new FieldValue("com.example", "Main", "/src/com/example/Main.java");
        input.defaultValue = new FieldValue("", "Main", "/src/Main.java");
        ElementInfo info = new ElementInfo();
        // The plain name drops the package; the dotted name joins package and name with a dot only
        // when the package is not empty, so the default value, whose package is empty, gives just
        // Main.
        assertEquals("Main", expand(new PlainNameFormatter("name"), false, info, input, false, true, false));
        assertEquals("com.example.Main", expand(new DottedNameFormatter("class"), false, info, input, false, true, false));
        assertEquals("Main", expand(new DottedNameFormatter("class"), info, input));
        assertNull(expand(new DottedNameFormatter("class"), true, info, input, false, true, false));
    }

    @Test
    void commandLineExpandsAgainstAProject(@TempDir Path dir) throws Exception {
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "").toFile();
        Path pkg = Files.createDirectories(dir.resolve("src/com/example"));
        File source = Files.writeString(pkg.resolve("Main.java"), "package com.example;\nclass Main {}\n").toFile();
        Project project = Project.load(projectFile);
        project.addFile(source, false, false);

        ExpansionInput input = CommandVariables.inputFor(source, project, StandardCharsets.UTF_8);
        ElementInfo info = new ElementInfo();
        // The :d and :f suffixes pick the folder and file forms; folder gave flags 3 and file gave
        // 8 above, and 8 | 3 is 11. $(other) matches no variable in the table and is left in the
        // line unchanged.
        String line = CommandVariables.expand("java -cp $(location:d) $(class:f) $(project) $(name) $(other)",
                CommandVariables.table(input), info, input);
        assertEquals("java -cp " + pkg + " com.example.Main demo Main $(other)", line);
        assertEquals(11, info.flags, "the folder, file and default forms were asked for");
        assertNull(info.text);
    }

    @Test
    void currentFolderWithNoFolderGivesNoText() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.mainWindow();
        try {
            // Runs only when the main window has no current folder; then $(currentDir) expands to
            // nothing and only the brackets remain.
            Assumptions.assumeTrue(app.getDirectory().isEmpty());
            ExpansionInput input = new ExpansionInput();
            assertEquals("[]", CommandVariables.expand("[$(currentDir)]", CommandVariables.table(input),
                    new ElementInfo(), input));
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
