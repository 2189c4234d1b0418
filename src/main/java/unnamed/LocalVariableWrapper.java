/*
 * Adapts a JDI local variable to the jgrdi LocalVariable interface by forwarding its name,
 * argument flag and identity to the wrapped variable. Only the type takes more work: it falls back
 * to a lookup by type name in the debug context.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
 * A jgrdi local variable over a JDI local variable.
 */
public class LocalVariableWrapper implements LocalVariable {
    private final com.sun.jdi.LocalVariable variable;

    public LocalVariableWrapper(com.sun.jdi.LocalVariable variable) {
        this.variable = variable;
    }

    @Override
    public String getName() {
        return variable.name();
    }

    @Override
    public Object getNativeLocalVariable() {
        return variable;
    }

    /** The declared type, or null when the debugged program has not loaded it. */
    @Override
    public Type getType(DebugContext context) {
        // JDI throws ClassNotLoadedException when the variable's type has not been loaded yet. In
        // that case the debug context is asked for the type by name, and null is returned if it
        // cannot find it either.
        try {
            return new JdiType(variable.type());
        } catch (com.sun.jdi.ClassNotLoadedException e) {
            try {
                return context.getType(variable.typeName());
            } catch (NoSuchTypeException e2) {
                return null;
            }
        }
    }

    @Override
    public boolean isArgument() {
        return variable.isArgument();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash code both come from the wrapped JDI variable, so two wrappers over the
        // same variable are equal.
        return other instanceof LocalVariableWrapper && variable.equals(((LocalVariableWrapper) other).variable);
    }

    @Override
    public int hashCode() {
        return variable.hashCode();
    }
}
