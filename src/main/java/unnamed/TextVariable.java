/*
 * Produces no text but sets the element's text to its fixed string on every call, ignoring noOp.
 */
package unnamed;

class TextVariable extends SimpleValueResolver
{
	private final String text;

	TextVariable(String name, String text)
	{
		super(name);
		this.text = text;
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		elementInfo.text = text;
		return null;
	}
}
