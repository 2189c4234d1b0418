package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueSetter extends PropertySetter {

    private final InstanceHolder owner;
    private final Field field;
    final EvaluationContext outer;

    FieldValueSetter(EvaluationContext context, InstanceHolder owner, Field field) {
        this.outer = context;
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        if (this.owner.instance == null) {
            throw new EvaluationException(this.outer, outer.unsupportedMessage());
        }
        try {
            try {
                this.owner.instance.setValue(this.field, value);
            } catch (ClassNotLoadedException cnle) {
                outer.markLoaded(TypeNames.fieldTypeName(this.field));
                this.owner.instance.setValue(this.field, value);
            }
        } catch (IllegalArgumentException ae) {
            throw new SetValueException("1");
        } catch (InvalidTypeException e) {
            throw new SetValueException("2");
        } catch (ClassNotLoadedException e) {
            throw new SetValueException("3");
        } catch (VMCannotBeModifiedException e) {
            throw new SetValueException("4");
        } catch (RuntimeException er) {
            throw new EvaluationException(this.outer, JdiValues.getLongMessage(er));
        }
    }
}
