/*
 * Builds small expression trees by hand and evaluates them. AddNode, SubtractNode and MultiplyNode
 * combine two children, ConstantNode returns its number, and IndexedWeightNode reads an entry from
 * one of two weight tables. The checks pin the table entries read, the order of subtraction, and
 * the fact that eval reads the children when it is called.
 */
package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import solsavo.viewer.presentation.ConfidenceEQ.Node;

/** The presentation confidence equation evaluated over the weight tables. */
class ConfidenceEquationTest {

    @Test
    void equationCombinesTableWeights() {
        // (primary[1] + secondary[3]) * 2 - 0.4  = (0.5 + 0.2) * 2 - 0.4
        Node sum = new AddNode(new IndexedWeightNode(1, true), new IndexedWeightNode(3, false));
        Node eq = new SubtractNode(new MultiplyNode(sum, new ConstantNode(2)), new ConstantNode(0.4));
        assertEquals(1.0, eq.eval(), 1e-9);
    }

    @Test
    void weightNodeReadsTheTableItNames() {
        // The boolean picks the table: true reads the primary table and false the secondary, so
        // index 0 gives 0.1 and 0.25.
        assertEquals(0.1, new IndexedWeightNode(0, true).eval(), 1e-12);
        assertEquals(0.25, new IndexedWeightNode(0, false).eval(), 1e-12);
        assertEquals(-1000.0, new IndexedWeightNode(28, false).eval(), 1e-12);
    }

    @Test
    void subtractionKeepsOperandOrder() {
        // The result is left minus right, 1 - 4 = -3, not 4 - 1.
        assertEquals(-3.0, new SubtractNode(new ConstantNode(1), new ConstantNode(4)).eval(), 1e-12);
    }

    @Test
    void operandsAreReadWhenEvaluated() {
        BinaryNode node = new AddNode(new ConstantNode(1), new ConstantNode(2));
        assertEquals(3.0, node.eval(), 1e-12);
        // Replacing the right child after construction changes the next result from 1 + 2 = 3 to 1
        // + 5 = 6, so eval keeps no cached value.
        node.right = new ConstantNode(5);
        assertEquals(6.0, node.eval(), 1e-12);
    }
}
