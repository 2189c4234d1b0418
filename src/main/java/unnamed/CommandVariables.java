package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The variables of a command line, by name, and the expansion of a command line with them. A
 * variable is written {@code $(name)}; {@code $(name:d)}, {@code $(name:f)} and {@code $(name:e)}
 * ask for the folder, file and empty forms of a file value.
 */
final class CommandVariables {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\((\\w+)(?::([dfe]))?\\)");

    private CommandVariables() {
    }

    /** The variables, those that set the file and project of the command made for this input. */
    static Map<String, PartFormatter> table(ExpansionInput input) {
        PartFormatter[] variables = {
            new ArgsVariable("args"), new OutputVariable("output"), new PathVariable("path"),
            new RValueVariable("rvalue"), new CurrentValueResolver("value"), new BaseVariable("base"),
            new HomeVariable("home", false), new ExecutableVariable("executable"), new DefaultValueResolver("default"),
            new LabelValueResolver("label"), new FixedValueResolver("fixed"), new FixedTextSetting("dollar", "$"),
            new CurrentDirVariable("currentDir"), new WindowBoundsVariable("bounds"), new ParentDirVariable("dir", false),
            new ProjectVariable("project"), new LogTailVariable("news"), new TextVariable("stop", "$(stop)"),
            new FlagsVariable("textMode", 1 << LaunchFlag.TEXT_MODE.ordinal()),
            new ConfigBindingVariable("binding", input.source), new SourceFileVariable("source", input.sourceFile),
            new ProjectDirResolver("location", false), new PlainNameFormatter("name"),
            new DottedNameFormatter("class"), new SuffixedNameFormatter("suffixed"),
        };
        Map<String, PartFormatter> table = new LinkedHashMap<>();
        for (PartFormatter variable : variables) {
            table.put(variable.getName(), variable);
        }
        return table;
    }

    /**
     * Expands the variables of a command line; a name the table does not hold stays as it is.
     * @param info takes the settings that the variables set.
     */
    static String expand(String line, Map<String, PartFormatter> table, ElementInfo info, ExpansionInput input) {
        Matcher m = VARIABLE.matcher(line);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PartFormatter variable = table.get(m.group(1));
            String mode = m.group(2);
            String text = variable == null ? m.group()
                    : variable.format(false, info, input, "d".equals(mode), "f".equals(mode), "e".equals(mode),
                            m.group(), null, null, false, false);
            m.appendReplacement(out, Matcher.quoteReplacement(text == null ? "" : text));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * The input of a command about a file: the file, its folder and its class name (with the
     * package it declares), and its project.
     * @param file the file, or null.
     * @param project the project, or null.
     */
    static ExpansionInput inputFor(File file, Project project, Charset charset) {
        ExpansionInput input = new ExpansionInput();
        if (project != null) {
            input.source = new ConfigBinding(project.getFile());
        }
        if (file != null) {
            input.sourceFile = new SourceFile(file, project == null ? null : project.getName());
            File dir = file.getAbsoluteFile().getParentFile();
            String prefix = "";
            if (file.getName().endsWith(".java")) {
                File root = DisplayOptions.sourceRoot(file, charset);
                prefix = root.toPath().relativize(dir.toPath()).toString().replace(File.separatorChar, '.');
            }
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            input.fileValue = new FieldValue(prefix, name, file.getPath());
            input.dirValue = new FieldValue(prefix, dir.getName(), dir.getPath());
            input.defaultValue = input.fileValue;
        }
        return input;
    }
}
