/*
 * Adapts a JDI field to the jgrdi Field interface by forwarding each query to the wrapped field;
 * equals and hashCode follow that field, while getHash depends only on names and the signature.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;

/**
 * A jgrdi field over a JDI field.
 */
public class FieldWrapper implements Field {
    private final com.sun.jdi.Field field;

    public FieldWrapper(com.sun.jdi.Field field) {
        this.field = field;
    }

    @Override
    public String getName() {
        return field.name();
    }

    @Override
    public boolean isStatic() {
        return field.isStatic();
    }

    @Override
    public boolean isSynthetic() {
        return field.isSynthetic();
    }

    public boolean isPrivate() {
        return field.isPrivate();
    }

    /** A hash that stays the same for the same field in another run. */
    @Override
    public long getHash() {
        return (field.declaringType().name() + '.' + field.name() + ':' + field.signature()).hashCode();
    }

    @Override
    public Object getNativeField() {
        return field;
    }

    @Override
    public Type getDeclaringType(DebugContext context) {
        // Builds a new wrapper on each call.
        return new JdiType(field.declaringType());
    }

    @Override
    public boolean equals(Object other) {
        // Matches hashCode below, which also uses only the wrapped field.
        return other instanceof FieldWrapper && field.equals(((FieldWrapper) other).field);
    }

    @Override
    public int hashCode() {
        return field.hashCode();
    }
}
