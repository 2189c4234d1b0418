/*
 * Base for numeric literals that take a unary sign, which applySign applies to the literal in
 * place.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class NumericLiteral extends PrimitiveValue2
{
    final EvaluationContext outer;

    public NumericLiteral(EvaluationContext dt, Type type)
    {
        outer = dt;
        super(dt, type);
    }

    abstract public void applySign(char c);
}
