/*
 * Writes a value into a field of a debuggee class through JDI, as one kind of PropertySetter that
 * uses the shared EvaluationContext to load classes.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class ClassFieldSetter extends PropertySetter {

    private final ReferenceType type;
    private final Field field;
    final EvaluationContext outer;

    ClassFieldSetter(EvaluationContext context, ReferenceType type, Field field) {
        this.outer = context;
        this.type = type;
        this.field = field;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        try {
            try {
                ((ClassType) this.type).setValue(this.field, value);
            } catch (ClassNotLoadedException cnle) {
                // If the field's type is not yet loaded in the target VM, the context loads it by
                // name and the write is tried once more. A second ClassNotLoadedException goes to
                // the outer handler.
                outer.loadClass(TypeNames.fieldTypeName(this.field));
                ((ClassType) this.type).setValue(this.field, value);
            }
        } catch (IllegalArgumentException ae) {
            throw new InternalError("1");
        } catch (InvalidTypeException e) {
            throw new InternalError("2");
        } catch (ClassNotLoadedException e) {
            throw new InternalError("3");
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError("4");
        } catch (RuntimeException er) {
            // Checked JDI failures above become InternalErrors with fixed codes. Any other runtime
            // failure reaches the caller as an EvaluationException carrying JdiValues' long
            // message.
            throw new EvaluationException(this.outer, JdiValues.getLongMessage(er));
        }
    }
}
