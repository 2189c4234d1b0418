package unnamed;

import java.io.File;

/**
 * One named variable of a tool command template: it turns into text, or
 * records a setting in the {@link ElementInfo} of the command.
 */
abstract class PartFormatter {

    /** The name of the variable. */
    final String name;

    /** Whether the variable is expanded before the other variables. */
    final boolean enabled;

    PartFormatter(String name) {
        this(name, false);
    }

    PartFormatter(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    /**
     * Expands the variable.
     * @param dryRun whether only the side effects on <code>elementInfo</code> are wanted.
     * @param elementInfo the settings of the command, which the variable may change.
     * @param expansionInput the values the variables are taken from.
     * @param dirMode whether the folder form of the value is asked for.
     * @param fileMode whether the file form of the value is asked for.
     * @param emptyMode whether the empty form of the value is asked for.
     * @param text the text of the variable in the template.
     * @param extraText the text after the variable's name, or <code>null</code>.
     * @param file the file the command is for, or <code>null</code>.
     * @param option a variant of the value.
     * @param extraOption another variant of the value.
     * @return the text, or <code>null</code> for none (always on a dry run, but for constants).
     */
    public abstract String format(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput,
            boolean dirMode, boolean fileMode, boolean emptyMode, String text, String extraText, File file,
            boolean option, boolean extraOption);
}
