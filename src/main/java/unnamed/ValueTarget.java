package unnamed;

import com.sun.jdi.Value;

/**
 * Encapsulates a JDI operation to assign a new value using a particular lvalue (target)
 * and retrieve the assigned value.
 *
 */
abstract class ValueTarget
{
    private TypedValue result;

    public void setResult(TypedValue r)
    {
        result = r;
    }

    public TypedValue getResult()
        throws EvaluationException
    {
        return result;
    }

    public abstract void assign(Value value)
        throws EvaluationException;
}
