package solsavo.viewer.presentation;

import solsavo.viewer.presentation.ConfidenceEQ.Node;

abstract class BinaryNode implements Node {
	BinaryNode(Node left, Node right){
		this.left = left;
		this.right = right;
	}
	
	/** The left operand */
	public Node left;
	
	/** The right operand */
	public Node right;
}
