package unnamed;

import java.io.File;

/**
 * A variable whose text is made from one of the {@link FieldValue}s of the
 * input, chosen by the mode the variable is used in (as
 * {@link FileLocationResolver} chooses it).
 */
abstract class FieldFormatter extends FileLocationResolver {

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
    public String resolveLocation(ExpansionInput expansionInput, FieldValue fieldValue, File file, boolean option) {
        return fieldValue == null ? null : formatValue(fieldValue, file, option);
    }
}
