/*
 * Resolves to the static ExpansionInput.getLabelText(), independent of the element, or to null in
 * a dry run.
 */
package unnamed;

class LabelValueResolver
extends SimpleValueResolver {
    LabelValueResolver(String typeName) {
        super(typeName);
    }

    @Override
    public String resolveValue(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput) {
        return dryRun ? null : ExpansionInput.getLabelText();
    }
}
