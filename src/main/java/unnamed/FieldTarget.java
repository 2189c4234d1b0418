/*
 * Writes a value into a field of an object in the debuggee through JDI. The write is refused when
 * the owner has no reference. A ClassNotLoadedException on the first attempt triggers loading the
 * field's type and a single retry.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldTarget extends ValueTarget
{
    private final Field field;
    private final ObjectOperand owner;
    final EvaluationContext outer;

    FieldTarget(EvaluationContext dt, ObjectOperand object, Field field)
    {
        outer = dt;
        super();
        owner = object;
        this.field = field;
    }

    public void assign(Value value)
        throws EvaluationException
    {
        // With no reference there is nothing to write into, so an EvaluationException with the
        // context's unsupported message is raised.
        if (owner.reference == null)
        {
            throw new EvaluationException(outer, outer.unsupportedMessage());
        }
        try
        {
            try
            {
                owner.reference.setValue(field, value);
            }
            catch (ClassNotLoadedException ee)
            {
                // Loads the field's declared type and retries once; a second
                // ClassNotLoadedException reaches the outer handler below.
                outer.loadClass(TypeNames.fieldTypeName(field));
                owner.reference.setValue(field, value);
            }
        }
        catch (IllegalArgumentException exc)
        {
            // JDI argument, type, loading and modification failures become InternalError; any
            // other runtime failure becomes an EvaluationException with its long message.
            throw new InternalError("1");
        }
        catch (InvalidTypeException exc)
        {
            throw new InternalError("2");
        }
        catch (ClassNotLoadedException exc)
        {
            throw new InternalError("3");
        }
        catch (VMCannotBeModifiedException exc)
        {
            throw new InternalError("4");
        }
        catch (RuntimeException exc)
        {
            throw new EvaluationException(JdiValues.getLongMessage(exc));
        }
    }
}
