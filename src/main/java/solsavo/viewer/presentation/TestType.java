package solsavo.viewer.presentation;

/**
 * How the text of a {@link TestAndIndex} is compared.
 */
enum TestType {
	/** The value must equal the test text. */
	EQ
}
