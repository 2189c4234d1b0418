/*
 * Leaf expression node that always evaluates to the fixed number given at construction.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.ConfidenceEQ.Node;

class ConstantNode implements Node {
	ConstantNode(double value) {
		this.value = value;
	}

	private final double value;

	@Override
	public double eval() {
		return value;
	}
}
