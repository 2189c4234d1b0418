/*
 * Writes a value into an instance field of the debuggee object held by an ObjectOperand. It loads
 * the field's type and retries in the same way as ClassFieldSetter.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueSetter extends PropertySetter {

    private final ObjectOperand owner;
    private final Field field;
    final EvaluationContext outer;

    FieldValueSetter(EvaluationContext context, ObjectOperand owner, Field field) {
        this.outer = context;
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        // Without an object reference there is nothing to write into, so the context's
        // unsupportedMessage is thrown before any JDI call.
        if (this.owner.reference == null) {
            throw new EvaluationException(this.outer, outer.unsupportedMessage());
        }
        try {
            try {
                this.owner.reference.setValue(this.field, value);
            } catch (ClassNotLoadedException cnle) {
                // If the field's type is not loaded, it is loaded by name and the write is retried
                // once. If it still fails, the outer handler maps it to InternalError "3".
                outer.loadClass(TypeNames.fieldTypeName(this.field));
                this.owner.reference.setValue(this.field, value);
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
            // Runtime failures other than the mapped ones surface as an EvaluationException with
            // JdiValues' long message.
            throw new EvaluationException(this.outer, JdiValues.getLongMessage(er));
        }
    }
}
