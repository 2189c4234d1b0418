package unnamed;

import com.sun.jdi.Value;

/**
 * Encapsulates a JDI operation to assign a new value using a particular lvalue (target)
 * and retrieve the assigned value.
 *
 */
abstract class ValueTarget
{
    private Operand result;

    public void setResult(Operand r)
    {
        result = r;
    }

    public Operand getResult()
        throws ExpressionException, EvaluationException
    {
        return result;
    }

    public abstract void assign(Value value)
        throws ExpressionException, EvaluationException;
}
