/*
 * Produces no text; on every call, even under noOp, it records its fixed binding as the element's
 * type.
 */
package unnamed;

class ConfigBindingVariable extends SimpleValueResolver
{
	private final ConfigBinding binding;

	ConfigBindingVariable(String name, ConfigBinding binding)
	{
		super(name);
		this.binding = binding;
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		elementInfo.type = binding;
		return null;
	}
}
