/*
 * Resolves to the shared text from ExpansionInput.getDefaultText(), ignoring the element, and
 * returns null whenever dryRun is set.
 */
package unnamed;

class DefaultValueResolver
extends SimpleValueResolver {
    DefaultValueResolver(String typeName) {
        super(typeName);
    }

    @Override
    public String resolveValue(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput) {
        return dryRun ? null : ExpansionInput.getDefaultText();
    }
}
