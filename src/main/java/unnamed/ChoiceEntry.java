package unnamed;

/**
 * An index paired with a list of names.
 */
class ChoiceEntry {
	/** The index of the choice. */
	private final int index;
	/** The names for the choice. */
	private final String[] names;

	/**
	 * Construct an entry from an index and its names.
	 * 
	 * @param index index of a choice
	 * @param names a list of names
	 */
	public ChoiceEntry(int index, String[] names) {
		this.index = index;
		this.names = names;
	}

	/**
	 * Return the index of this choice.
	 *
	 * @return the index
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * Return the names associated with this choice.
	 * 
	 * @return an array of names
	 */
	public String[] getNames() {
		return this.names;
	}
}
