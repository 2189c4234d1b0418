package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The outcome of an evaluation that ended in an error (a java.lang.Error
 * thrown in the debugged program): the error object and a description.
 */
public class ErrorValue implements Value {
    private final ObjectReference object;
    private final String description;

    public ErrorValue(ObjectReference object, String description) {
        this.object = object;
        this.description = description;
    }

    public ObjectReference getObject() {
        return object;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Type type() {
        return object.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return object.virtualMachine();
    }

    @Override
    public String toString() {
        return description;
    }
}
