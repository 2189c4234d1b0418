package unnamed;

/**
 * An element carrying a text.
 */
class TextItem implements Element
{
	private final String text;

	TextItem(final String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
