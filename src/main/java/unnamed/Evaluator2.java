package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Evaluates an expression of the viewers (data-structure views, watches) in a
 * suspended frame of the debugged program.
 * <p>
 * Understood: the literals null, true, false, integers, strings and chars;
 * names (given aliases, local variables, fields of this, static fields of the
 * context class, fully qualified class names), {@code this}, parentheses, field
 * access, {@code .length} of arrays, array elements and method calls.
 * A call that throws in the debugged program gives an {@link ExceptionValue}
 * (or an {@link ErrorValue} for a java.lang.Error) as the result value.
 */
public final class Evaluator2 {

    /** The outcome of {@link Evaluator2#evaluate}. */
    public static final class Result {
        private final Value value;
        private final Type type;
        private final EnumSet<ResultFlag> flags;

        Result(Value value, Type type, EnumSet<ResultFlag> flags) {
            this.value = value;
            this.type = type;
            this.flags = flags;
        }

        public Value getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }

        public boolean hasFlag(ResultFlag flag) {
            return flags.contains(flag);
        }
    }

    /** A syntax or lookup error in the evaluated expression. */
    public static final class EvalError extends Exception {
        EvalError(String message) {
            super(message);
        }
    }

    private final String text;
    private int pos;
    private final ComponentRef frame;
    private final VirtualMachine vm;
    private final DebugSession session;
    private final ClassObjectReference contextClass;
    private final NamedValue[] names;
    private final boolean loadClasses;
    /** Set when a call threw: the exception object wrapped as a result value. */
    private Value thrown;

    private Evaluator2(String text, ComponentRef frame, VirtualMachine vm, DebugSession session,
            ClassObjectReference contextClass, NamedValue[] names, boolean loadClasses) {
        this.text = text;
        this.frame = frame;
        this.vm = vm;
        this.session = session;
        this.contextClass = contextClass;
        this.names = names;
        this.loadClasses = loadClasses;
    }

    /**
     * Evaluates the expression in the frame. Arguments the viewers pass as
     * null or for display only (source, labels) are not used here.
     */
    public static Result evaluate(Object source, String expression, ComponentRef frame, VirtualMachine vm,
            DebugSession session, Object scope, ClassObjectReference contextClass, NamedValue[] names,
            boolean statement, boolean allowSideEffects, EnumSet<EvalFlag> flags, String contextDescription,
            Object listener, EnumSet<EvalFlag> options, String label, String detail, Object extra)
            throws EvalError {
        boolean loadClasses = (flags != null && flags.contains(EvalFlag.FORCE_CLASS_LOADING))
                || (options != null && options.contains(EvalFlag.FORCE_CLASS_LOADING));
        Evaluator2 evaluator = new Evaluator2(expression, frame, vm, session, contextClass, names, loadClasses);
        Value value = evaluator.parseExpression();
        evaluator.skipSpaces();
        if (evaluator.pos < expression.length())
            throw new EvalError("unexpected text: " + expression.substring(evaluator.pos));
        if (evaluator.thrown != null)
            value = evaluator.thrown;
        return new Result(value, value == null ? null : value.type(), EnumSet.of(ResultFlag.DONT_NEED_PAREN));
    }

    // ---- parsing ----

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean take(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws EvalError {
        if (!take(c)) throw new EvalError("'" + c + "' expected at " + pos);
    }

    private String identifier() throws EvalError {
        skipSpaces();
        int start = pos;
        if (pos < text.length() && Character.isJavaIdentifierStart(text.charAt(pos))) {
            pos++;
            while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) pos++;
        }
        if (start == pos) throw new EvalError("name expected at " + pos);
        return text.substring(start, pos);
    }

    private boolean atIdentifier() {
        skipSpaces();
        return pos < text.length() && Character.isJavaIdentifierStart(text.charAt(pos));
    }

    private Value parseExpression() throws EvalError {
        Object current = parsePrimary();
        while (thrown == null) {
            if (take('.')) {
                String name = identifier();
                if (take('(')) {
                    current = call(current, name, parseArguments());
                } else {
                    current = member(current, name);
                }
            } else if (take('[')) {
                Value index = parseExpression();
                expect(']');
                current = element(toValue(current), index);
            } else {
                break;
            }
        }
        return toValue(current);
    }

    private List<Value> parseArguments() throws EvalError {
        List<Value> arguments = new ArrayList<>();
        if (take(')')) return arguments;
        do {
            arguments.add(parseExpression());
        } while (take(','));
        expect(')');
        return arguments;
    }

    /** A value, or a ReferenceType when a class is named (for static access). */
    private Object parsePrimary() throws EvalError {
        skipSpaces();
        if (pos >= text.length()) throw new EvalError("expression expected");
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Value value = parseExpression();
            expect(')');
            return value;
        }
        if (c == '"') return vm.mirrorOf(stringLiteral('"'));
        if (c == '\'') {
            String s = stringLiteral('\'');
            if (s.length() != 1) throw new EvalError("bad char literal");
            return vm.mirrorOf(s.charAt(0));
        }
        if (Character.isDigit(c) || c == '-') return number();
        String name = identifier();
        switch (name) {
            case "null":
                return null;
            case "true":
                return vm.mirrorOf(true);
            case "false":
                return vm.mirrorOf(false);
            case "this":
                return thisObject();
            default:
                return name(name);
        }
    }

    private String stringLiteral(char quote) throws EvalError {
        StringBuilder out = new StringBuilder();
        pos++;
        while (pos < text.length() && text.charAt(pos) != quote) {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case '0': out.append('\0'); break;
                    default: out.append(e);
                }
            } else {
                out.append(c);
            }
        }
        if (pos >= text.length()) throw new EvalError("unterminated literal");
        pos++;
        return out.toString();
    }

    private Value number() throws EvalError {
        int start = pos;
        if (text.charAt(pos) == '-') pos++;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        String literal = text.substring(start, pos);
        try {
            if (literal.endsWith("L") || literal.endsWith("l"))
                return vm.mirrorOf(Long.parseLong(literal.substring(0, literal.length() - 1)));
            if (literal.contains(".") || literal.endsWith("d") || literal.endsWith("D"))
                return vm.mirrorOf(Double.parseDouble(literal));
            if (literal.endsWith("f") || literal.endsWith("F"))
                return vm.mirrorOf(Float.parseFloat(literal));
            return vm.mirrorOf(Integer.parseInt(literal));
        } catch (NumberFormatException e) {
            throw new EvalError("bad number: " + literal);
        }
    }

    // ---- lookup ----

    private StackFrame stackFrame() throws EvalError {
        StackFrame stackFrame = frame.getFrame();
        if (stackFrame == null) throw new EvalError("the frame is not available");
        return stackFrame;
    }

    private ObjectReference thisObject() throws EvalError {
        ObjectReference object = stackFrame().thisObject();
        if (object == null) throw new EvalError("no this in a static context");
        return object;
    }

    private ReferenceType contextType() {
        if (contextClass != null) return contextClass.reflectedType();
        return frame.getDeclaringType();
    }

    private Object name(String name) throws EvalError {
        if (names != null) {
            for (NamedValue named : names) {
                if (named != null && name.equals(named.getName())) return named.getValue();
            }
        }
        StackFrame stackFrame = stackFrame();
        try {
            LocalVariable variable = stackFrame.visibleVariableByName(name);
            if (variable != null) return stackFrame.getValue(variable);
        } catch (AbsentInformationException e) {
            // no local variable information: fall through to fields
        }
        ObjectReference self = stackFrame.thisObject();
        if (self != null) {
            Field field = self.referenceType().fieldByName(name);
            if (field != null) return self.getValue(field);
        }
        ReferenceType type = contextType();
        if (type != null) {
            Field field = type.fieldByName(name);
            if (field != null && field.isStatic()) return type.getValue(field);
        }
        // a class name, possibly qualified: take names while they form a package
        String qualified = name;
        while (true) {
            ReferenceType named = findType(qualified);
            if (named != null) return named;
            int save = pos;
            if (!take('.') || !atIdentifier()) {
                pos = save;
                break;
            }
            qualified = qualified + "." + identifier();
        }
        throw new EvalError("unknown name: " + qualified);
    }

    private ReferenceType findType(String name) {
        List<ReferenceType> types = vm.classesByName(name);
        if (!types.isEmpty()) return types.get(0);
        if (loadClasses && name.indexOf('.') > 0 && session != null)
            return session.loadType(name, frame.getThread());
        return null;
    }

    private Object member(Object target, String name) throws EvalError {
        if (target instanceof ReferenceType) {
            ReferenceType type = (ReferenceType) target;
            Field field = type.fieldByName(name);
            if (field != null && field.isStatic()) return type.getValue(field);
            ReferenceType nested = findType(type.name() + "$" + name);
            if (nested != null) return nested;
            throw new EvalError("no static field " + name + " in " + type.name());
        }
        Value value = toValue(target);
        if (value instanceof ArrayReference && name.equals("length"))
            return vm.mirrorOf(((ArrayReference) value).length());
        if (!(value instanceof ObjectReference))
            throw new EvalError("not an object: ." + name);
        ObjectReference object = (ObjectReference) value;
        Field field = object.referenceType().fieldByName(name);
        if (field == null) throw new EvalError("no field " + name + " in " + object.referenceType().name());
        return object.getValue(field);
    }

    private Value element(Value array, Value index) throws EvalError {
        if (!(array instanceof ArrayReference)) throw new EvalError("not an array");
        if (!(index instanceof com.sun.jdi.PrimitiveValue)) throw new EvalError("bad index");
        ArrayReference reference = (ArrayReference) array;
        int i = ((com.sun.jdi.PrimitiveValue) index).intValue();
        if (i < 0 || i >= reference.length()) throw new EvalError("index out of range: " + i);
        return reference.getValue(i);
    }

    private Value toValue(Object current) throws EvalError {
        if (current instanceof ReferenceType)
            return ((ReferenceType) current).classObject();
        return (Value) current;
    }

    private Value call(Object target, String name, List<Value> arguments) throws EvalError {
        ReferenceType type;
        ObjectReference object = null;
        if (target instanceof ReferenceType) {
            type = (ReferenceType) target;
        } else {
            Value value = toValue(target);
            if (!(value instanceof ObjectReference)) throw new EvalError("not an object: ." + name + "()");
            object = (ObjectReference) value;
            type = object.referenceType();
        }
        Method method = null;
        for (Method candidate : type.methodsByName(name)) {
            if (!candidate.isAbstract() && candidate.argumentTypeNames().size() == arguments.size()
                    && (object != null || candidate.isStatic())) {
                method = candidate;
                break;
            }
        }
        if (method == null) throw new EvalError("no method " + name + " in " + type.name());
        ThreadReference thread = frame.getThread();
        String problem = session != null ? session.canInvokeOrEval(thread) : null;
        if (problem != null) throw new EvalError(problem);
        Object state = session != null ? session.beginInvoke(name, thread) : null;
        try {
            if (method.isStatic() && type instanceof ClassType)
                return ((ClassType) type).invokeMethod(thread, method, arguments, ObjectReference.INVOKE_SINGLE_THREADED);
            return object.invokeMethod(thread, method, arguments, ObjectReference.INVOKE_SINGLE_THREADED);
        } catch (InvocationException e) {
            ObjectReference exception = e.exception();
            String description = exception.referenceType().name();
            thrown = isError(exception.referenceType())
                    ? new ErrorValue(exception, description)
                    : new ExceptionValue(exception, description);
            return null;
        } catch (Exception e) {
            throw new EvalError(ExceptionMessages.messageOf(e));
        } finally {
            if (session != null) session.endInvoke(thread, state);
        }
    }

    private static boolean isError(ReferenceType type) {
        ClassType current = type instanceof ClassType ? (ClassType) type : null;
        while (current != null) {
            if (current.name().equals(Error.class.getName())) return true;
            current = current.superclass();
        }
        return false;
    }
}
