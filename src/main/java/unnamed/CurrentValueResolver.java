/*
 * Returns the expansion input's currentValue as the resolved text, or null whenever dryRun is set.
 */
package unnamed;

class CurrentValueResolver
extends SimpleValueResolver {
    CurrentValueResolver(String typeName) {
        super(typeName);
    }

    @Override
    public String resolveValue(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput) {
        return dryRun ? null : expansionInput.currentValue;
    }
}
