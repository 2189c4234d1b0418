package unnamed;

import java.util.EnumSet;

/**
 * The values the variables of a tool command are expanded from.
 */
class ExpansionInput {

    /** The folder the program is installed in. */
    static String base;

    /** The home folder of the user. */
    static String home = System.getProperty("user.home");

    /** The value of the fixed variable. */
    static String FIXED_VALUE = "";

    private static String defaultText;

    private static String labelText;

    /** The arguments of the command. */
    String args;

    /** Where the output goes. */
    String output;

    /** The class path or search path. */
    String path;

    /** The value the command returns to. */
    String rValue;

    /** The current value of the field the command was started from. */
    String currentValue;

    /** The file the command is for, or <code>null</code>. */
    SourceFile sourceFile;

    /** The project the command is bound to, or <code>null</code>. */
    ConfigBinding source;

    /** How the values are taken. */
    EnumSet<ModeFlag> modes = EnumSet.noneOf(ModeFlag.class);

    FieldValue fileValue;

    FieldValue dirValue;

    FieldValue emptyValue;

    FieldValue defaultValue;

    /** The text a command gets when its field is empty. */
    static String getDefaultText() {
        return defaultText;
    }

    static void setDefaultText(String text) {
        defaultText = text;
    }

    /** The label of the field the command was started from. */
    static String getLabelText() {
        return labelText;
    }

    static void setLabelText(String text) {
        labelText = text;
    }

    /** The program file of the running program, or <code>null</code>. */
    static String getExecutable() {
        return ProcessHandle.current().info().command().orElse(null);
    }
}
