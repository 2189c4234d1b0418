/*
 * Writes a static field of a class in the target VM, loading the field's type on demand. JDI
 * failures are mapped to internal errors or evaluation exceptions.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

/**
 * Sets the value of a static field of a class in the target VM.
 */
class FieldValueSetter2 extends ValueTarget
{
	private final ReferenceType referenceType;
	private final Field field;
	final EvaluationContext context;

	FieldValueSetter2(final EvaluationContext context, final ReferenceType referenceType, final Field field)
	{
		this.context = context;
		this.referenceType = referenceType;
		this.field = field;
	}

	@Override
	public void assign(final Value value) throws EvaluationException
	{
		try
		{
			// A ClassNotLoadedException triggers one load of the field's declared type and a
			// single retry; if the retry fails the same way, the outer handler turns it into
			// InternalError "3".
			try
			{
				((ClassType)referenceType).setValue(field, value);
			}
			catch (final ClassNotLoadedException ignore)
			{
				/*
				 * Field type not yet loaded. Trigger it.
				 */
				context.loadClass(TypeNames.typeNameOf(field));

				// Try again.
				((ClassType)referenceType).setValue(field, value);
			}
		}
		catch (final IllegalArgumentException ignore)
		{
			throw new InternalError("1");
		}
		catch (final InvalidTypeException ignore)
		{
			throw new InternalError("2");
		}
		catch (final ClassNotLoadedException ignore)
		{
			throw new InternalError("3");
		}
		catch (final VMCannotBeModifiedException ignore)
		{
			throw new InternalError("4");
		}
		catch (final RuntimeException ignore)
		{
			// IllegalArgumentException and VMCannotBeModifiedException are runtime exceptions too,
			// so they must be caught above this handler. Anything else, including a failed
			// ClassType cast, becomes an EvaluationException.
			throw new EvaluationException(JdiValues.getLongMessage(ignore));
		}
	}
}
