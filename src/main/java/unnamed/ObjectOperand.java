/*
 * Wraps a JDI object reference with its static type, so the interpreter can hand it back as a JDI
 * Value and show it as text; strings and enum constants get their own text, and any other
 * reference goes to TypeNames.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * An object (or array, or null) in the debuggee as an interpreter value.
 */
public class ObjectOperand extends TypedValue {
    final ObjectReference reference;

    public ObjectOperand(ObjectReference reference, Type type) {
        super(type);
        this.reference = reference;
    }

    @Override
    public Value getValue() {
        return reference;
    }

    @Override
    public String asString() {
        if (reference == null) {
            // The cast selects the Object overload of String.valueOf, which gives "null"; the
            // char[] overload would throw on null.
            return String.valueOf((Object) null);
        }
        if (reference instanceof StringReference) {
            return ((StringReference) reference).value();
        }
        // Only a class type can be an enum; when the enum's "name" field is absent or holds no
        // string, the code falls through to the general text.
        if (reference.referenceType() instanceof ClassType && ((ClassType) reference.referenceType()).isEnum()) {
            // an enum constant reads as its name
            Field name = reference.referenceType().fieldByName("name");
            if (name != null && reference.getValue(name) instanceof StringReference) {
                return ((StringReference) reference.getValue(name)).value();
            }
        }
        return TypeNames.valueText(reference);
    }
}
