/*
 * Base for assigning a JDI Value; each subclass decides where the value goes.
 */
package unnamed;

import com.sun.jdi.Value;

public abstract class PropertySetter {

    protected TypedValue target;

    public abstract void setValue2(Value value) throws EvaluationException;
}
