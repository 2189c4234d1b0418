package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The state of one evaluation in a debuggee: the VM, the thread and frame the code runs in,
 * the interpreter's own local names and classes, the imports and the cancel flag.
 */
public class EvaluationContext {

    /** Gives the frame the code runs in; frames go stale whenever the thread runs, so it is asked each time. */
    public interface Frames {
        StackFrame currentFrame();
    }

    /** Assigns a value to a name outside the interpreter; returns an error message or null. */
    public interface Assigner {
        String evaluate(String name, Value value);
    }

    /** Local names and local classes declared by the code being run. */
    public static class Lookups {
        final Set<String> names = new HashSet<String>();
        final Map<String, ReferenceType> contexts = new HashMap<String, ReferenceType>();
    }

    final VirtualMachine virtualMachine;
    final ThreadReference thread;
    final Frames frames;
    /** Set from another thread to stop a running evaluation. */
    final AtomicBoolean interruptFlag = new AtomicBoolean();
    /** Values of the interpreter's local variables. */
    final Map<String, Value> values = new HashMap<String, Value>();
    final Lookups lookups = new Lookups();
    /** Imports: simple name to qualified name. */
    final Map<String, String> scope = new HashMap<String, String>();
    Assigner evaluator;

    private final Map<String, Type> types = new HashMap<String, Type>();
    private final Deque<Set<String>[]> scopes = new ArrayDeque<Set<String>[]>();

    public EvaluationContext(VirtualMachine virtualMachine, ThreadReference thread, final int frameIndex) {
        this.virtualMachine = virtualMachine;
        this.thread = thread;
        this.frames = () -> {
            try {
                return EvaluationContext.this.thread.frame(frameIndex);
            } catch (com.sun.jdi.IncompatibleThreadStateException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * Finds a type by its name: a primitive type, an array type ("T[]"), a local class
     * or a loaded class (by its qualified name or through an import).
     *
     * @return the type, or null when there is none by that name
     */
    public Type findType(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Type type = types.get(name);
        if (type != null && !lookups.contexts.containsKey(name)) {
            return type;
        }
        if (name.endsWith("[]")) {
            Type component = findType(name.substring(0, name.length() - 2));
            type = component == null ? null : arrayTypeOf(component);
        } else if (lookups.contexts.containsKey(name)) {
            type = lookups.contexts.get(name);
        } else {
            type = primitiveType(name);
            if (type == null) {
                type = loadedClass(name);
            }
            if (type == null && scope.containsKey(name)) {
                type = loadedClass(scope.get(name));
            }
        }
        if (type != null && !lookups.contexts.containsKey(name)) {
            types.put(name, type);
        }
        return type;
    }

    private Type primitiveType(String name) {
        switch (name) {
            case "boolean": return virtualMachine.mirrorOf(false).type();
            case "byte": return virtualMachine.mirrorOf((byte) 0).type();
            case "char": return virtualMachine.mirrorOf('\0').type();
            case "short": return virtualMachine.mirrorOf((short) 0).type();
            case "int": return virtualMachine.mirrorOf(0).type();
            case "long": return virtualMachine.mirrorOf(0L).type();
            case "float": return virtualMachine.mirrorOf(0f).type();
            case "double": return virtualMachine.mirrorOf(0d).type();
            case "void": return virtualMachine.mirrorOfVoid().type();
            default: return null;
        }
    }

    private ReferenceType loadedClass(String name) {
        List<ReferenceType> classes = virtualMachine.classesByName(name);
        return classes.isEmpty() ? null : classes.get(0);
    }

    /**
     * @return the (loaded) array type whose elements are of the given type, or null
     */
    public Type arrayTypeOf(Type type) {
        if (type == null) {
            return null;
        }
        for (ReferenceType candidate : virtualMachine.classesByName(type.name() + "[]")) {
            if (candidate instanceof ArrayType) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Unboxes a value for arithmetic and conditions: a primitive mirror or a boxed object
     * becomes the interpreter's own primitive value. Booleans come back as a copy, since
     * the callers negate the result in place; other interpreter values are returned as they are.
     */
    public TypedValue wrapValue(TypedValue value) throws EvaluationException {
        if (value instanceof BooleanLiteral) {
            return new BooleanLiteral(this, ((BooleanLiteral) value).value);
        } else if (value instanceof LiteralValue || value instanceof Value2) {
            return value;
        }
        Value mirror = value.getValue();
        if (mirror == null) {
            throw new EvaluationException(this, nullMessage());
        }
        if (mirror instanceof ObjectReference) {
            ObjectReference object = (ObjectReference) mirror;
            Field field = object.referenceType().fieldByName("value");
            if (field != null && object.getValue(field) instanceof PrimitiveValue) {
                mirror = object.getValue(field);
            }
        }
        TypedValue primitive = typed(mirror);
        return primitive instanceof ObjectOperand ? value : primitive;
    }

    /**
     * @return the interpreter value of a mirror: its own primitive value, void, or an object operand
     */
    public TypedValue typed(Value mirror) {
        if (mirror instanceof com.sun.jdi.BooleanValue) {
            return new BooleanLiteral(this, ((com.sun.jdi.BooleanValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.ByteValue) {
            return new ByteValue(this, ((com.sun.jdi.ByteValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.CharValue) {
            return new CharValue2(this, ((com.sun.jdi.CharValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.ShortValue) {
            return new ShortLiteral(this, ((com.sun.jdi.ShortValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.IntegerValue) {
            return new IntLiteral(this, ((com.sun.jdi.IntegerValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.LongValue) {
            return new LongLiteral(this, ((com.sun.jdi.LongValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.FloatValue) {
            return new FloatLiteral(this, ((com.sun.jdi.FloatValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.DoubleValue) {
            return new DoubleLiteral(this, ((com.sun.jdi.DoubleValue) mirror).value());
        } else if (mirror instanceof com.sun.jdi.VoidValue) {
            return new VoidLiteral((com.sun.jdi.VoidValue) mirror);
        }
        return new ObjectOperand((ObjectReference) mirror, mirror == null ? null : mirror.type());
    }

    /**
     * @return a string buffer holding the text of the value (a string, or a buffer already)
     */
    public CharBuffer wrapCharBuffer(TypedValue value) throws EvaluationException {
        if (value instanceof CharBuffer) {
            return (CharBuffer) value;
        }
        Value mirror = value.getValue();
        String text = mirror instanceof StringReference ? ((StringReference) mirror).value() : value.asString();
        return new CharBuffer(this, findType(String.class.getName()), text);
    }

    /**
     * Tells whether values of this type are told apart by name (strings and enum constants)
     * rather than by value.
     */
    public static boolean isPrimitive(Type type) {
        if (!(type instanceof ClassType)) {
            return false;
        }
        ClassType classType = (ClassType) type;
        return classType.isEnum() || classType.name().equals(String.class.getName());
    }

    public String nullMessage() {
        return NullPointerException.class.getName();
    }

    public String unsupportedMessage() {
        return UnsupportedOperationException.class.getName();
    }

    /**
     * Loads (and initializes) a class in the debuggee through the class loader of the current frame.
     */
    public void loadClass(String name) throws EvaluationException {
        ClassType classClass = (ClassType) loadedClass(Class.class.getName());
        if (classClass == null) {
            throw new EvaluationException(this, name);
        }
        try {
            ReferenceType declaring = frames.currentFrame().location().declaringType();
            ClassLoaderReference loader = declaring.classLoader();
            List<Value> args = new ArrayList<Value>();
            args.add(virtualMachine.mirrorOf(name));
            Method forName;
            if (loader == null) {
                forName = classClass.concreteMethodByName("forName", "(Ljava/lang/String;)Ljava/lang/Class;");
            } else {
                forName = classClass.concreteMethodByName("forName",
                        "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
                args.add(virtualMachine.mirrorOf(true));
                args.add(loader);
            }
            classClass.invokeMethod(thread, forName, args, ClassType.INVOKE_SINGLE_THREADED);
        } catch (com.sun.jdi.InvocationException e) {
            throw new EvaluationException(this, new ObjectOperand(e.exception(), e.exception().referenceType()));
        } catch (Exception e) {
            throw new EvaluationException(this, e.toString());
        }
        types.remove(name);
    }

    /** Starts a block: names declared from now on are dropped again by {@link #exitScope()}. */
    @SuppressWarnings("unchecked")
    public void enterScope() {
        scopes.push(new Set[] {
            new HashSet<String>(lookups.names),
            new HashSet<String>(lookups.contexts.keySet()),
            new HashSet<String>(values.keySet())
        });
    }

    public void exitScope() {
        Set<String>[] outer = scopes.pop();
        lookups.names.retainAll(outer[0]);
        lookups.contexts.keySet().retainAll(outer[1]);
        values.keySet().retainAll(outer[2]);
    }
}
