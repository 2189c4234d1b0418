/*
 * Formats a field value as its bare name, ignoring the file and option arguments.
 */
package unnamed;

import java.io.File;

class PlainNameFormatter
extends FieldFormatter {
    PlainNameFormatter(String typeName) {
        super(typeName);
    }

    @Override
    public String formatValue(FieldValue fieldValue, File file, boolean option) {
        return fieldValue.getName();
    }
}
