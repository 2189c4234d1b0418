package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The outcome of an evaluation that threw an exception in the debugged
 * program: the exception object and a description.
 */
public class ExceptionValue implements Value {
    private final ObjectReference exception;
    private final String description;

    public ExceptionValue(ObjectReference exception, String description) {
        this.exception = exception;
        this.description = description;
    }

    public ObjectReference getException() {
        return exception;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Type type() {
        return exception.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return exception.virtualMachine();
    }

    @Override
    public String toString() {
        return description;
    }
}
