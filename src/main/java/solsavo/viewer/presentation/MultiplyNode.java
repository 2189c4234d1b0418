/*
 * Expression node returning the product of its left and right operands' evaluations.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.presentation.ConfidenceEQ.Node;

class MultiplyNode extends BinaryNode {
	MultiplyNode(Node left, Node right){
		super(left, right);
	}
	
	@Override
	public double eval(){
		return left.eval() * right.eval();
	}
}
