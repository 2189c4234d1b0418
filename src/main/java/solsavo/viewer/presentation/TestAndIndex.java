package solsavo.viewer.presentation;

/**
 * A test text paired with the index of the weight that applies when the
 * test matches (see {@link TestTables}).
 */
class TestAndIndex {
	TestAndIndex(String test, int index) {
		this(test, null, index);
	}

	TestAndIndex(String test, TestType type, int index) {
		this.test = test;
		this.type = type;
		this.index = index;
	}

	/** The test text, or null for none */
	public final String test;

	/** How the test text is compared, or null for the default test */
	public final TestType type;

	/** The index of the weight */
	public final int index;
}
