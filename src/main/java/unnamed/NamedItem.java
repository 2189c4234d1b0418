package unnamed;

/**
 * An element carrying a name.
 */
class NamedItem implements Element
{
	private final String name;

	NamedItem(final String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
