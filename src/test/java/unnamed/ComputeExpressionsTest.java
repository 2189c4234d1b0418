/*
 * Builds evaluator trees over constant operands in a live debuggee from DebuggeeTestBase and
 * checks the values they produce against values mirrored by the debuggee's virtual machine.
 * Operands are wrapped in ValueHolderEvaluator, binary operators go through GenericTypeEvaluator
 * with the operator as a string, and not and array length have evaluators of their own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sun.jdi.ArrayType;

/** Compute expressions (constants, !, binary operators, array length) in the debuggee. */
class ComputeExpressionsTest extends DebuggeeTestBase {

    /**
     * Wraps a value as a held evaluator with the third argument true; the not test passes false.
     */
    private static Evaluator constant(TypedValue value) {
        return new ValueHolderEvaluator(value, null, true);
    }

    private static TypedValue apply(EvaluationContext context, TypedValue a, String op, TypedValue b)
            throws EvaluationException {
        return new GenericTypeEvaluator(context, constant(a), constant(b), op, null).getValue();
    }

    @Test
    void notNegatesWithoutChangingItsOperand() throws Exception {
        EvaluationContext context = debuggee.context();
        // Evaluating twice and finding the held literal still true shows that not builds a new
        // value rather than flipping its operand.
        BooleanLiteral held = new BooleanLiteral(context, true);
        Evaluator not = new NotEvaluator(context, new ValueHolderEvaluator(held, null, false), null);
        assertFalse(((BooleanLiteral) not.getValue()).value);
        assertFalse(((BooleanLiteral) not.getValue()).value);
        assertTrue(held.value);
    }

    @Test
    void negationOfACachedConstantExpression() throws Exception {
        EvaluationContext context = debuggee.context();
        // A DerivedExpression over a constant false yields true and reports itself cacheable.
        CachedExpression not = new DerivedExpression(context,
                new ConstantExpression(new BooleanLiteral(context, false), new ParseBuffer(), true), new ParseBuffer());
        assertEquals(debuggee.vm.mirrorOf(true), not.getValue().getValue());
        assertTrue(not.isCacheable());
    }

    @Test
    void binaryOperatorsFollowJavaPromotion() throws Exception {
        EvaluationContext context = debuggee.context();
        assertEquals(debuggee.vm.mirrorOf(2), apply(context, new IntLiteral(context, 7), "-", new IntLiteral(context, 5)).getValue());
        assertEquals(debuggee.vm.mirrorOf(3), apply(context, new IntLiteral(context, 7), "/", new IntLiteral(context, 2)).getValue());
        // A double operand promotes the division: 7.0 / 2 is 3.5, while int 7 / 2 is 3.
        assertEquals(debuggee.vm.mirrorOf(3.5), apply(context, new DoubleLiteral(context, 7), "/", new IntLiteral(context, 2)).getValue());
        // Int addition wraps around: MAX_VALUE + 1 gives MIN_VALUE.
        assertEquals(debuggee.vm.mirrorOf(Integer.MIN_VALUE),
                apply(context, new IntLiteral(context, Integer.MAX_VALUE), "+", new IntLiteral(context, 1)).getValue());
        // The shift distance is masked by the left operand's type: a long shifts by 33 to give 1L
        // << 33, while an int shifts by 33 & 31 = 1, so 1 << 33 is 2.
        assertEquals(debuggee.vm.mirrorOf(1L << 33), apply(context, new LongLiteral(context, 1), "<<", new IntLiteral(context, 33)).getValue());
        assertEquals(debuggee.vm.mirrorOf(2), apply(context, new IntLiteral(context, 1), "<<", new IntLiteral(context, 33)).getValue());
        // 'a' is 97 once promoted to int, so 'a' < 98 is true.
        assertEquals(debuggee.vm.mirrorOf(true), apply(context, new CharLiteral(context, 'a'), "<", new IntLiteral(context, 98)).getValue());
        assertEquals(debuggee.vm.mirrorOf(false),
                apply(context, new BooleanLiteral(context, true), "&", new BooleanLiteral(context, false)).getValue());
        // Int division by zero surfaces as an EvaluationException.
        assertThrows(EvaluationException.class,
                () -> apply(context, new IntLiteral(context, 1), "/", new IntLiteral(context, 0)));
    }

    @Test
    void arrayLengthOfAnArrayInTheDebuggee() throws Exception {
        EvaluationContext context = debuggee.context();
        ArrayType intArray = (ArrayType) context.findType("int[]");
        // A new int array of length 4 is created in the debuggee through its ArrayType.
        ObjectOperand array = new ObjectOperand(intArray.newInstance(4), intArray);
        assertEquals(debuggee.vm.mirrorOf(4), new ArrayLengthEvaluator(context, constant(array), null).getValue().getValue());
        // A null array reference makes the length evaluation throw.
        ObjectOperand none = new ObjectOperand(null, intArray);
        assertThrows(EvaluationException.class, () -> new ArrayLengthEvaluator(context, constant(none), null).getValue());
    }
}
