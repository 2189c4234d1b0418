package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Locatable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Static accessors of JDI mirrors for the debugger bridge. Where a caller
 * tests for null (a collected object, a type that can't be read) the
 * accessor returns null, an empty list or -1 instead of throwing.
 */
public final class TypeNames {
    private TypeNames() {
    }

    // ---- types and values ----

    public static String typeName(Type type) {
        return type.name();
    }

    /** The name of the value's type, or the text of the null value. */
    public static String typeName(Value value) {
        return value == null ? "null" : value.type().name();
    }

    public static Type typeOf(Value value) {
        return value.type();
    }

    /** The value's type, or null for the null value or when it can't be read. */
    public static Type valueType(Value value) {
        if (value == null) return null;
        try {
            return value.type();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String valueTypeName(Value value) {
        return typeName(value);
    }

    /** The value as JDI shows it (for primitives: the value itself). */
    public static String valueText(Value value) {
        return String.valueOf(value);
    }

    public static String stringValue(StringReference reference) {
        return reference.value();
    }

    public static String signatureOf(Type type) {
        return type.signature();
    }

    public static String genericSignatureOf(ReferenceType type) {
        return type.genericSignature();
    }

    /** The element type of an array type, or null while it is not loaded. */
    public static Type componentType(ArrayType type) {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    public static String componentName(ArrayType type) {
        return type.componentTypeName();
    }

    /** The name of a method or field. */
    public static String getComponentName(TypeComponent component) {
        return component.name();
    }

    public static String getSignature(TypeComponent component) {
        return component.signature();
    }

    public static String getDeclaringTypeName(TypeComponent component) {
        return component.declaringType().name();
    }

    public static boolean sameType(Type a, Type b) {
        return Objects.equals(a, b);
    }

    public static boolean sameObject(ObjectReference a, ObjectReference b) {
        return Objects.equals(a, b);
    }

    // ---- class hierarchy ----

    public static ClassType superclass(ClassType type) {
        return type.superclass();
    }

    public static ClassType superclassOf(ClassType type) {
        return superclass(type);
    }

    public static ClassType parentClassOf(ClassType type) {
        return superclass(type);
    }

    public static List<InterfaceType> interfaces(ClassType type) {
        return type.interfaces();
    }

    public static List<InterfaceType> interfacesOf(ClassType type) {
        return interfaces(type);
    }

    public static List<InterfaceType> superinterfaces(InterfaceType type) {
        return type.superinterfaces();
    }

    public static List<InterfaceType> superinterfacesOf(InterfaceType type) {
        return superinterfaces(type);
    }

    /** The methods the type itself declares. */
    public static List<Method> declaredMethodsOf(ReferenceType type) {
        return type.methods();
    }

    /** The methods the type declares and inherits. */
    public static List<Method> methodsOf(ReferenceType type) {
        return type.allMethods();
    }

    /** The fields the type declares and inherits. */
    public static List<Field> fieldsOf(ReferenceType type) {
        return type.allFields();
    }

    /** The method of the class with this name and JNI signature, or null. */
    public static Method findMethodIn(ReferenceType type, String name, String signature) {
        List<Method> methods = type.methodsByName(name, signature);
        return methods.isEmpty() ? null : methods.get(0);
    }

    public static boolean isEnum(ClassType type) {
        return type.isEnum();
    }

    /** True for the types of the Java platform itself (loaded by the boot loader). */
    public static boolean isPlatformType(ReferenceType type) {
        return type.classLoader() == null;
    }

    public static boolean isPrepared(ReferenceType type) {
        return type.isPrepared();
    }

    // ---- objects and arrays ----

    /** The type of the object, or null when it can't be read (e.g. collected). */
    public static ReferenceType referenceType(ObjectReference object) {
        try {
            return object.referenceType();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static long uniqueId(ObjectReference object) {
        return object.uniqueID();
    }

    public static long getUniqueId(ObjectReference object) {
        return uniqueId(object);
    }

    public static int arrayLength(ArrayReference array) {
        return array.length();
    }

    public static int lengthOf(ArrayReference array) {
        return arrayLength(array);
    }

    // ---- fields, variables, locations ----

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    public static String typeNameOf(Field field) {
        return fieldTypeName(field);
    }

    public static String variableTypeName(LocalVariable variable) {
        return variable.typeName();
    }

    /** The name of the type whose code the locatable (e.g. a frame) is in. */
    public static String nameOf(Locatable locatable) {
        Location location = locatable.location();
        return location.declaringType().name();
    }

    // ---- threads ----

    /** The number of frames of the suspended thread, 0 if it is not suspended. */
    public static int frameCount(ThreadReference thread) {
        try {
            return thread.frameCount();
        } catch (IncompatibleThreadStateException e) {
            return 0;
        }
    }

    public static ThreadGroupReference threadGroup(ThreadReference thread) {
        return thread.threadGroup();
    }

    public static String getName(ThreadReference thread) {
        return thread.name();
    }

    public static String getGroupName(ThreadGroupReference group) {
        return group.name();
    }

    /** One of the ThreadReference.THREAD_STATUS_* values. */
    public static int getStatus(ThreadReference thread) {
        return thread.status();
    }

    public static boolean isWaitingOnMonitor(ThreadReference thread) {
        return thread.status() == ThreadReference.THREAD_STATUS_MONITOR;
    }

    /** Whether the thread is a daemon thread, read from its java.lang.Thread fields. */
    public static boolean isDaemon(ThreadReference thread) {
        try {
            ObjectReference holder = thread;
            Field field = thread.referenceType().fieldByName("daemon");
            if (field == null) {
                Field holderField = thread.referenceType().fieldByName("holder");
                if (holderField == null) return false;
                holder = (ObjectReference) thread.getValue(holderField);
                if (holder == null) return false;
                field = holder.referenceType().fieldByName("daemon");
                if (field == null) return false;
            }
            Value value = holder.getValue(field);
            return value instanceof com.sun.jdi.BooleanValue && ((com.sun.jdi.BooleanValue) value).value();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The monitors the suspended thread holds; empty when the VM can't tell. */
    public static List<ObjectReference> getOwnedMonitors(ThreadReference thread) {
        try {
            if (!thread.virtualMachine().canGetOwnedMonitorInfo()) return Collections.emptyList();
            return thread.ownedMonitors();
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            return Collections.emptyList();
        }
    }

    /** The monitor the suspended thread waits for, or null. */
    public static ObjectReference getContendedMonitor(ThreadReference thread) {
        try {
            if (!thread.virtualMachine().canGetCurrentContendedMonitor()) return null;
            return thread.currentContendedMonitor();
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            return null;
        }
    }
}
