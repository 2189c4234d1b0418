package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection that does not throw: each lookup returns {@code null} when the class, member or
 * call is not available, and puts the cause in {@code error[0]} when the caller passes an array.
 */
public final class ClassLoading {

    private ClassLoading() {
    }

    /**
     * Loads the named class through the given loader (the program's own loader when
     * {@code null}) without initializing it; {@code null} for an unknown, empty or null name.
     */
    public static Class<?> loadClass(ClassLoader loader, String name, Throwable[] error) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(name, false, loader != null ? loader : ClassLoading.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            setError(error, e);
            return null;
        }
    }

    /** The public method of the class with that name and parameter types, or {@code null}. */
    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        if (type == null || name == null || name.isEmpty()) {
            return null;
        }
        try {
            return type.getMethod(name, parameterTypes);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    /** The public constructor of the class with these parameter types, or {@code null}. */
    public static Constructor<?> getConstructor(Class<?> type, Throwable[] error, Class<?>... parameterTypes) {
        try {
            return type.getConstructor(parameterTypes);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            setError(error, e);
            return null;
        }
    }

    /** Calls the constructor; {@code null} when it fails (an exception it throws comes wrapped). */
    public static Object newInstance(Constructor<?> constructor, Throwable[] error, Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            setError(error, e);
            return null;
        }
    }

    /** Calls the method on the target; {@code null} when it fails (an exception it throws comes wrapped). */
    public static Object invoke(Method method, Object target, Throwable[] error, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            setError(error, e);
            return null;
        }
    }

    private static void setError(Throwable[] error, Throwable e) {
        if (error != null && error.length > 0) {
            error[0] = e;
        }
    }
}
