package unnamed;

import java.io.File;

/**
 * A variable whose text is made from one of the {@link FieldValue}s of the
 * input, chosen by the mode the variable is used in.
 */
abstract class FieldFormatter extends PartFormatter {

    FieldFormatter(String name) {
        super(name);
    }

    /**
     * Makes the text of a value.
     * @param fieldValue the value.
     * @param file the file the command is for, or <code>null</code>.
     * @param option a variant of the text.
     */
    public abstract String formatValue(FieldValue fieldValue, File file, boolean option);

    @Override
    public String format(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput, boolean dirMode,
            boolean fileMode, boolean emptyMode, String text, String extraText, File file, boolean option,
            boolean extraOption) {
        FieldValue fieldValue;
        if (fileMode) {
            elementInfo.flags |= 8;
            fieldValue = expansionInput.fileValue;
        } else if (dirMode) {
            elementInfo.flags |= 3;
            fieldValue = expansionInput.dirValue;
        } else if (emptyMode) {
            fieldValue = expansionInput.emptyValue;
            if (fieldValue == null) {
                return dryRun ? null : "";
            }
        } else {
            elementInfo.flags |= 1;
            fieldValue = expansionInput.defaultValue;
        }
        if (dryRun || fieldValue == null) {
            return null;
        }
        return formatValue(fieldValue, file, option);
    }
}
