/*
 * Exposes a SubtitleDocument's text as a value labeled by its default file name.
 */
package unnamed;

class ValueHolderImpl implements ValueHolder3 {
	final SubtitleDocument document;

	ValueHolderImpl(SubtitleDocument document) {
		this.document = document;
	}

	@Override
	public String getValue() {
		return this.document.text;
	}

	@Override
	public String getLabel() {
		return this.document.getDefaultFileName();
	}

	@Override
	public void setValue(String value) {
		// Marks the document modified when nullness changes or non-null text differs; setting
		// equal text leaves the flag alone, and nothing here ever clears it.
		if ((this.document.text == null) != (value == null)) {
			this.document.setModified(true);
		}
		else if (this.document.text != null && !this.document.text.equals(value)) {
			this.document.setModified(true);
		}

		this.document.text = value;
	}
}
