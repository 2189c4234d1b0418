/*
 * Always resolves to the constant ExpansionInput.FIXED_VALUE, or to null when dryRun is set.
 */
package unnamed;

class FixedValueResolver
extends SimpleValueResolver {
    FixedValueResolver(String typeName) {
        super(typeName);
    }

    @Override
    public String resolveValue(boolean dryRun, ElementInfo elementInfo, ExpansionInput expansionInput) {
        return dryRun ? null : ExpansionInput.FIXED_VALUE;
    }
}
