package unnamed;

class DialogResult {
	FileEntry2 entry;
	String name;

	// the answer of a MessageDialog: the button pressed, its label, the
	// "don't show again" check and the text typed, if the dialog asked for one
	int index;
	String choice;
	boolean dontShowAgain;
	String inputText;

	DialogResult() {
	}

	DialogResult(int index, String choice, boolean dontShowAgain, String inputText) {
		this.index = index;
		this.choice = choice;
		this.dontShowAgain = dontShowAgain;
		this.inputText = inputText;
	}

	int getIndex() {
		return index;
	}

	String getChoice() {
		return choice;
	}

	String getText() {
		return inputText;
	}
}
