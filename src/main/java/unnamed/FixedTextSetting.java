/*
 * Resolves to a string fixed at construction, ignoring the evaluate flag, element and input.
 */
package unnamed;

class FixedTextSetting extends SimpleValueResolver {
	private final String value;

	FixedTextSetting(String value) {
		// The value doubles as the name.
		super(value);
		this.value = value;
	}

	FixedTextSetting(String name, String value) {
		super(name);
		this.value = value;
	}

	@Override
	public String resolveValue(boolean evaluate, ElementInfo element, ExpansionInput input) {
		return value;
	}
}
