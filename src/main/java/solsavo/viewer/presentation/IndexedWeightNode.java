/*
 * Leaf expression node that reads one TestTables weight, primary or secondary by flag, at
 * evaluation time, so later table changes show through.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.ConfidenceEQ.Node;

class IndexedWeightNode implements Node {
	IndexedWeightNode(int index, boolean primary) {
		this.index = index;
		this.fromPrimary = primary;
	}

	private final int index;

	private final boolean fromPrimary;

	@Override
	public double eval() {
		if (fromPrimary)
			return TestTables.primaryWeights[index];
		return TestTables.secondaryWeights[index];
	}
}
