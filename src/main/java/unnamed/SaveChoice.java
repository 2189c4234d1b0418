package unnamed;

// The answer to "save the changes?": save them, discard them, or cancel.
enum SaveChoice {
	SAVE, DISCARD, CANCEL
}
