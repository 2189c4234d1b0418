/*
 * Holds, unchanged after construction, what a value drag carries: an expression, the value, its
 * declared type, a scope and a viewer name.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public class ValueDragData
{
    private final Value value;
    private final Type declaredType;
    private final Scope scope;
    private final String expression;
    private final String viewer;

    /**
     * The parameter order differs from the field order: expression comes first, and viewer comes
     * last.
     */
    public ValueDragData(String expression, Value value, Type declaredType,
        Scope scope, String viewer)
    {
        this.expression = expression;
        this.value = value;
        this.declaredType = declaredType;
        this.scope = scope;
        this.viewer = viewer;
    }

    public Type getDeclaredType()
    {
        return declaredType;
    }

    public String getExpression()
    {
        return expression;
    }

    public Scope getScope()
    {
        return scope;
    }

    public Value getValue()
    {
        return value;
    }

    public String getViewer()
    {
        return viewer;
    }
}
