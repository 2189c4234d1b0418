/*
 * Adapts one JDI mirror, or the Java null value, to the jgrdi Value interface. The private guards
 * object(), array() and primitive() cast the mirror or throw the matching jgrdi exception naming
 * the runtime type, and most accessors start with one of them. Method look-ups go through JdiType.
 * Method calls, including the debuggee's toString, cast the context to ViewerDebugContext and run
 * through invokeOnFrame, and their results are wrapped again. Equality and hashing follow the
 * wrapped mirror.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiIsFinalException;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * A jgrdi value over a JDI value of the suspended program (null for the null value).
 * Invocations run through the {@link ViewerDebugContext} they are given.
 */
public class ValueWrapper implements Value {
    /**
     * Null stands for the null value; every type test below is an instanceof, which is false for
     * null, so a null value reaches the "not an object", "not an array" or "not a primitive"
     * exceptions.
     */
    private final com.sun.jdi.Value value;

    public ValueWrapper(com.sun.jdi.Value value) {
        this.value = value;
    }

    /**
     * TypeNames gives "null" for the null value, so the exception messages below still read
     * correctly when nothing is wrapped.
     */
    private String typeName() {
        return TypeNames.typeName(value);
    }

    private ObjectReference object() throws ValueIsNotAnObjectException {
        if (!(value instanceof ObjectReference))
            throw new ValueIsNotAnObjectException("not an object: " + typeName());
        return (ObjectReference) value;
    }

    private ArrayReference array() throws ValueIsNotAnArrayException {
        if (!(value instanceof ArrayReference))
            throw new ValueIsNotAnArrayException("not an array: " + typeName());
        return (ArrayReference) value;
    }

    private PrimitiveValue primitive() throws NoConversionException {
        if (!(value instanceof PrimitiveValue))
            throw new NoConversionException("not a primitive value: " + typeName());
        return (PrimitiveValue) value;
    }

    /**
     * Keeps the order of the elements; a null element becomes a wrapper of null, not a null entry.
     */
    private static List<Value> wrap(List<com.sun.jdi.Value> values) {
        List<Value> result = new ArrayList<>(values.size());
        for (com.sun.jdi.Value v : values) result.add(new ValueWrapper(v));
        return result;
    }

    @Override
    public void disableCollection() {
        // Only objects can be collected, so primitives and null do nothing; a RuntimeException
        // from JDI goes to JdiValues.ignoreException instead of reaching the caller.
        if (value instanceof ObjectReference) {
            try {
                ((ObjectReference) value).disableCollection();
            } catch (RuntimeException e) {
                JdiValues.ignoreException(e);
            }
        }
    }

    @Override
    public void enableCollection() {
        if (value instanceof ObjectReference) {
            try {
                ((ObjectReference) value).enableCollection();
            } catch (RuntimeException e) {
                JdiValues.ignoreException(e);
            }
        }
    }

    @Override
    public Type getArrayComponentType(DebugContext context) throws ValueIsNotAnArrayException {
        ArrayReference array = array();
        try {
            // A NotArrayTypeException from JdiType is turned into ValueIsNotAnArrayException, so
            // callers handle one exception for "not an array".
            return new JdiType(array.type()).getArrayElementType(context);
        } catch (NotArrayTypeException e) {
            throw new ValueIsNotAnArrayException(e.getMessage());
        }
    }

    @Override
    public Value getArrayElement(DebugContext context, int index) throws ValueIsNotAnArrayException {
        // The index is not checked here; JDI throws IndexOutOfBoundsException for an index outside
        // the array.
        return new ValueWrapper(array().getValue(index));
    }

    @Override
    public List<Value> getArrayElements(DebugContext context) throws ValueIsNotAnArrayException {
        return wrap(array().getValues());
    }

    @Override
    public List<Value> getArrayElements(DebugContext context, int index, int length) throws ValueIsNotAnArrayException {
        // JDI reads length elements from index on, and a length of -1 reads up to the end of the
        // array.
        return wrap(array().getValues(index, length));
    }

    @Override
    public int getArrayLength(DebugContext context) throws ValueIsNotAnArrayException {
        return array().length();
    }

    /** The row text of the value: label, type, identity and value text. */
    @Override
    public Key getDescription(String label, Type type, String packageName) {
        return JdiValues.buildValueDisplay(label, false, value, JdiValues.getValueText(value), null);
    }

    @Override
    public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException {
        // The jgrdi Field must carry a JDI Field as its native field, as FieldWrapper does; the
        // cast fails otherwise.
        return new ValueWrapper(object().getValue((com.sun.jdi.Field) field.getNativeField()));
    }

    @Override
    public Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        ObjectReference object = object();
        // fieldByName gives null when no visible field has this name, which is reported as
        // JgrdiNoSuchFieldException.
        com.sun.jdi.Field field = object.referenceType().fieldByName(name);
        if (field == null)
            throw new JgrdiNoSuchFieldException("no field " + name + " in " + typeName());
        return new ValueWrapper(object.getValue(field));
    }

    @Override
    public Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            return new JdiType(object().referenceType()).getMethod(context, name, returnType, argumentTypes);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Method getMethod(DebugContext context, String signature) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            return new JdiType(object().referenceType()).getMethod(context, signature);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Object getNativeValue() {
        return value;
    }

    /** The runtime type of the value, or null for the null value. */
    @Override
    public Type getType(DebugContext context) {
        return value == null ? null : new JdiType(value.type());
    }

    /** The object's unique id in the debugged VM, -1 for primitives and null. */
    @Override
    public long getUniqueID() {
        return value instanceof ObjectReference ? ((ObjectReference) value).uniqueID() : -1;
    }

    @Override
    public String getValueString() {
        return JdiValues.getValueText(value);
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException {
        com.sun.jdi.Method nativeMethod = (com.sun.jdi.Method) method.getNativeMethod();
        ObjectReference object = object();
        ClassType classType = null;
        // Only a static method of a class gets its declaring ClassType; instance methods pass
        // null. object() runs first in either case, so even a static call needs this value to be
        // an object.
        if (nativeMethod.isStatic() && nativeMethod.declaringType() instanceof ClassType)
            classType = (ClassType) nativeMethod.declaringType();
        com.sun.jdi.Value result = ((ViewerDebugContext) context).invokeOnFrame(classType, object,
                nativeMethod, JdiSignatures.toJdiValues(arguments), false);
        return new ValueWrapper(result);
    }

    @Override
    public boolean isArray(DebugContext context) {
        return value instanceof ArrayReference;
    }

    @Override
    public boolean isInstanceOf(DebugContext context, String typeName) {
        // A null value fails the instanceof, so null is an instance of no type.
        return value instanceof ObjectReference && JdiType.isSubtypeNamed(context, value.type(), typeName);
    }

    @Override
    public boolean isNull(DebugContext context) {
        return value == null;
    }

    @Override
    public boolean isObject() {
        return value instanceof ObjectReference;
    }

    @Override
    public boolean isPrimitive() {
        return value instanceof PrimitiveValue;
    }

    @Override
    public boolean isSame(Value other) {
        // Compares the native mirrors: a null other counts as the null value, so two wrappers of
        // null, or a wrapper of null and a null argument, are the same.
        Object otherValue = other == null ? null : other.getNativeValue();
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    /** Like isSame, but two NaN floats or doubles of one type count as the same. */
    @Override
    public boolean isSameNaN(Value other) {
        // The plain check comes first; isNaN is false for null, so value.type() is reached only
        // for a non-null mirror. The types must be equal, so a float NaN and a double NaN still
        // differ.
        if (isSame(other)) return true;
        Object otherValue = other == null ? null : other.getNativeValue();
        // The cast holds because isNaN only accepts a DoubleValue or a FloatValue.
        return isNaN(value) && isNaN(otherValue) && value.type().equals(((com.sun.jdi.Value) otherValue).type());
    }

    private static boolean isNaN(Object v) {
        return (v instanceof DoubleValue && Double.isNaN(((DoubleValue) v).value()))
                || (v instanceof FloatValue && Float.isNaN(((FloatValue) v).value()));
    }

    @Override
    public void setFieldValue(DebugContext context, Field field, Value newValue) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        ObjectReference object = object();
        com.sun.jdi.Field nativeField = (com.sun.jdi.Field) field.getNativeField();
        // The final check comes before any write, so a final field is reported as
        // JgrdiIsFinalException and is never passed to setValue.
        if (nativeField.isFinal())
            throw new JgrdiIsFinalException("final field " + nativeField.name());
        try {
            object.setValue(nativeField, (com.sun.jdi.Value) newValue.getNativeValue());
        } catch (InvalidTypeException | ClassNotLoadedException | IllegalArgumentException e) {
            // The JDI failures of setValue (wrong type, type not loaded, illegal argument) all
            // become BadArgumentException, carrying the text from ExceptionMessages.
            throw new BadArgumentException(ExceptionMessages.messageOf(e));
        }
    }

    @Override
    public void setFieldValue(DebugContext context, String name, Value newValue) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        com.sun.jdi.Field nativeField = object().referenceType().fieldByName(name);
        if (nativeField == null)
            throw new JgrdiNoSuchFieldException("no field " + name + " in " + typeName());
        // Looks the field up by name and reuses the Field overload, so the final check and the
        // exception mapping live in one place.
        setFieldValue(context, new FieldWrapper(nativeField), newValue);
    }

    @Override
    public boolean toBoolean(DebugContext context) throws NoConversionException {
        // Only a BooleanValue converts; a numeric primitive such as the int 1 is rejected rather
        // than read as true.
        if (!(value instanceof BooleanValue))
            throw new NoConversionException("not a boolean: " + typeName());
        return ((BooleanValue) value).value();
    }

    @Override
    public byte toByte(DebugContext context) throws NoConversionException {
        // JDI narrows as a Java cast does, so the int 300 gives the byte 44 (300 - 256).
        return primitive().byteValue();
    }

    @Override
    public char toChar(DebugContext context) throws NoConversionException {
        return primitive().charValue();
    }

    @Override
    public double toDouble(DebugContext context) throws NoConversionException {
        return primitive().doubleValue();
    }

    @Override
    public float toFloat(DebugContext context) throws NoConversionException {
        return primitive().floatValue();
    }

    @Override
    public int toInt(DebugContext context) throws NoConversionException {
        return primitive().intValue();
    }

    @Override
    public long toLong(DebugContext context) throws NoConversionException {
        return primitive().longValue();
    }

    @Override
    public short toShort(DebugContext context) throws NoConversionException {
        return primitive().shortValue();
    }

    @Override
    public BigDec toBigDec(DebugContext context) throws NoConversionException {
        PrimitiveValue p = primitive();
        // Floats and doubles go through the double constructor; integral values go through long,
        // so a long above 2^53 is not converted through double.
        if (p instanceof DoubleValue || p instanceof FloatValue)
            return new BigDec(p.doubleValue());
        return new BigDec(p.longValue());
    }

    @Override
    public BigInteger toBigInt(DebugContext context) throws NoConversionException {
        PrimitiveValue p = primitive();
        if (p instanceof DoubleValue || p instanceof FloatValue) {
            double d = p.doubleValue();
            // NaN and the infinities have no BigDecimal, so they are rejected first. The
            // conversion then truncates toward zero: -2.7 gives -2.
            if (!Double.isFinite(d))
                throw new NoConversionException("not a finite number: " + d);
            return new BigDecimal(d).toBigInteger();
        }
        return BigInteger.valueOf(p.longValue());
    }

    /**
     * The text of the value: primitives and strings as they are, other
     * objects through their toString() run in the debugged program.
     */
    @Override
    public String toString(DebugContext context) throws ViewerException {
        // String.valueOf gives the text "null" for the null value and the mirror's own text for
        // primitives.
        if (value == null || value instanceof PrimitiveValue)
            return TypeNames.valueText(value);
        if (value instanceof StringReference)
            return TypeNames.stringValue((StringReference) value);
        ObjectReference object = (ObjectReference) value;
        ReferenceType type = object.referenceType();
        // concreteMethodByName also finds an inherited implementation such as Object.toString. An
        // array's reference type is an ArrayType, not a ClassType, so arrays fall back to the JDI
        // text.
        com.sun.jdi.Method nativeMethod = type instanceof ClassType
                ? ((ClassType) type).concreteMethodByName("toString", "()Ljava/lang/String;")
                : null;
        if (nativeMethod == null)
            return TypeNames.valueText(value);
        // A null class type makes this an instance call on the object, with no arguments.
        com.sun.jdi.Value result = ((ViewerDebugContext) context).invokeOnFrame(null, object, nativeMethod,
                new ArrayList<com.sun.jdi.Value>(), false);
        // A toString that returned null gives a null result, which valueText turns into "null".
        return result instanceof StringReference ? TypeNames.stringValue((StringReference) result) : TypeNames.valueText(result);
    }

    @Override
    public String toString(DebugContext context, int maxLength) throws ViewerException {
        String text = toString(context);
        // The whole text is built in the debuggee first and cut afterwards; a text of 10
        // characters with maxLength 4 gives its first 4.
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** The colour a java.awt.Color object of the debugged program stands for, else null. */
    @Override
    public Color getColor(DebugContext context) {
        if (!(value instanceof ObjectReference)) return null;
        try {
            ReferenceType type = ((ObjectReference) value).referenceType();
            // Subclasses of java.awt.Color are accepted as well, since the test is by subtype
            // name.
            if (!JdiType.isSubtypeNamed(context, type, Color.class.getName())) return null;
            com.sun.jdi.Field field = type.fieldByName("value");
            com.sun.jdi.Value rgb = field == null ? null : ((ObjectReference) value).getValue(field);
            // The int field "value" is read as ARGB, and the true flag keeps its alpha, so
            // 0x80FF0000 gives a half-transparent red.
            return rgb instanceof IntegerValue ? new Color(((IntegerValue) rgb).value(), true) : null;
        } catch (RuntimeException e) {
            // Any JDI failure while reading the object, for example after it was collected, means
            // no colour.
            return null;
        }
    }

    /** A Java expression for the value: a literal for primitives, strings and null. */
    @Override
    public String getEquivalentExpression(DebugContext context) throws ViewerException {
        if (value == null)
            return TypeNames.valueText(null);
        if (value instanceof PrimitiveValue || value instanceof StringReference)
            return JdiValues.getValueText(value);
        // Objects other than strings have no literal, so they are reported as an error with no
        // cause.
        throw new ViewerException("no expression for an object of " + typeName(), null);
    }

    @Override
    public boolean equals(Object other) {
        // Only another wrapper can be equal; a wrapper never equals a bare JDI mirror. hashCode
        // uses the same mirror, so equal wrappers hash alike.
        if (!(other instanceof ValueWrapper)) return false;
        com.sun.jdi.Value otherValue = ((ValueWrapper) other).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
