package unnamed;

import solsavo.viewer.jgrdi.Method;

/**
 * A jgrdi method over a JDI method.
 */
public class MethodWrapper implements Method {
    private final com.sun.jdi.Method method;

    public MethodWrapper(com.sun.jdi.Method method) {
        this.method = method;
    }

    /** A hash that stays the same for the same method in another run. */
    @Override
    public long getHash() {
        return (method.declaringType().name() + '.' + method.name() + method.signature()).hashCode();
    }

    @Override
    public boolean isStatic() {
        return method.isStatic();
    }

    @Override
    public boolean isSynthetic() {
        return method.isSynthetic();
    }

    @Override
    public Object getNativeMethod() {
        return method;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MethodWrapper && method.equals(((MethodWrapper) other).method);
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
