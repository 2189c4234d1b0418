/*
 * Base class for formatters that turn a field value of the expansion input into a location string.
 * format chooses that field value from the mode flags and records the choice in the element's
 * flags. It then hands the final text to the subclass's resolveLocation.
 */
package unnamed;

import java.io.File;

abstract class FileLocationResolver
extends PartFormatter {
    FileLocationResolver(String typeName) {
        super(typeName);
    }

    FileLocationResolver(String typeName, boolean enabled) {
        super(typeName, enabled);
    }

    @Override
    public String format(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput, boolean dirMode, boolean fileMode, boolean emptyMode, String text, String extraText, File file, boolean option, boolean extraOption) {
        FieldValue fieldValue;
        // Modes are checked in priority order: fileMode beats dirMode, which beats emptyMode, and
        // with none set the default value is used.
        if (fileMode) {
            elementInfo.flags |= 8;
            fieldValue = expansionInput.fileValue;
        } else if (dirMode) {
            elementInfo.flags |= 3;
            fieldValue = expansionInput.dirValue;
        } else if (emptyMode) {
            // The empty-mode branch sets no flags, and when the input has no emptyValue it returns
            // an empty string without calling resolveLocation.
            fieldValue = expansionInput.emptyValue;
            if (fieldValue == null) {
                return dryRun ? null : "";
            }
        } else {
            elementInfo.flags |= 1;
            fieldValue = expansionInput.defaultValue;
        }
        // The flags are already recorded before this return, so a dry run still marks the element
        // even though it produces no text.
        if (dryRun) {
            return null;
        }
        return this.resolveLocation(expansionInput, fieldValue, file, option);
    }

    /**
     * Called only when dryRun is false, after the element's flags have been updated for the chosen
     * mode.
     */
    public abstract String resolveLocation(ExpansionInput expansionInput, FieldValue fieldValue, File file, boolean option);
}
