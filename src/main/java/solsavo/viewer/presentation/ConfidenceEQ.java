package solsavo.viewer.presentation;

/**
 * The confidence equation of a presentation: a tree of {@link Node}s
 * (constants, weights from {@link TestTables} and arithmetic on them)
 * whose evaluation gives a confidence value.
 */
class ConfidenceEQ {
	/** One node of the equation tree. */
	interface Node {
		/** @return the value of this node and its operands */
		double eval();
	}
}
