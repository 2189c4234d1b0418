/*
 * Base class for formatters whose output depends only on the dry-run flag, the element and the
 * expansion input. format drops the mode flags, texts, file and options and forwards to
 * resolveValue, which subclasses implement.
 */
package unnamed;

import java.io.File;

abstract class SimpleValueResolver
extends PartFormatter {
    SimpleValueResolver(String typeName) {
        super(typeName);
    }

    SimpleValueResolver(String typeName, boolean enabled) {
        super(typeName, enabled);
    }

    /**
     * Each subclass shown returns null when dryRun is true and a value from the input otherwise.
     */
    public abstract String resolveValue(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput);

    @Override
    public String format(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput, boolean dirMode, boolean fileMode, boolean emptyMode, String text, String extraText, File file, boolean option, boolean extraOption) {
        return this.resolveValue(dryRun, elementInfo, expansionInput);
    }
}
