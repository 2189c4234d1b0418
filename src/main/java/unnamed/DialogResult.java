package unnamed;

class DialogResult {
	FileEntry2 entry;
	String name;
}
