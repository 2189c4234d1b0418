package unnamed;

import solsavo.viewer.jgrdi.Constructor;

/**
 * A jgrdi constructor over the JDI method of a constructor.
 */
public class ConstructorWrapper implements Constructor {
    private final com.sun.jdi.Method constructor;

    public ConstructorWrapper(com.sun.jdi.Method constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object getNativeConstructor() {
        return constructor;
    }
}
