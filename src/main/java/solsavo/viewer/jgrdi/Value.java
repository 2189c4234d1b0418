/*
 * Gives the viewers one value of the debugged program: primitive conversions, array access, field
 * reads and writes, method lookup and invocation, and display text. Most members take the
 * DebugContext they run in, and getNativeValue exposes the debugger's own object underneath.
 * DebugContext.createNullValue and createPrimitiveValue return instances of it.
 */
package solsavo.viewer.jgrdi;

import java.awt.Color;
import java.math.BigInteger;
import java.util.List;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;

/**
 * A value of the debugged program (primitive, object, array or null).
 */
public interface Value {
  void disableCollection();

  void enableCollection();

  /**
   * BarGraphView.modifyArrayData sets fixedElementType from this, so a non-array value fails there
   * with ValueIsNotAnArrayException.
   */
  Type getArrayComponentType(DebugContext context) throws ValueIsNotAnArrayException;

  Value getArrayElement(DebugContext context, int index) throws ValueIsNotAnArrayException;

  /**
   * Whole-array form of the overload below, which takes a start index and a length.
   */
  List<Value> getArrayElements(DebugContext context) throws ValueIsNotAnArrayException;

  /** The elements from index on; a length of -1 means up to the end. */
  List<Value> getArrayElements(DebugContext context, int index, int length) throws ValueIsNotAnArrayException;

  int getArrayLength(DebugContext context) throws ValueIsNotAnArrayException;

  /** A display description of the value; implementations return their own text type. */
  Object getDescription(String label, Type type, String packageName);

  Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException;

  Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

  Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException;

  Method getMethod(DebugContext context, String signature) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException;

  /** The debugger's own value object. */
  Object getNativeValue();

  /**
   * Declares only the general ViewerException, not one of its specific subclasses.
   */
  Type getType(DebugContext context) throws ViewerException;

  long getUniqueID();

  String getValueString();

  Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException;

  boolean isArray(DebugContext context);

  boolean isInstanceOf(DebugContext context, String typeName);

  /**
   * Takes a DebugContext, while isObject and isPrimitive below do not.
   */
  boolean isNull(DebugContext context);

  boolean isObject();

  boolean isPrimitive();

  boolean isSame(Value other);

  boolean isSameNaN(Value other);

  /**
   * Unlike Type.setFieldValue, also declares JgrdiIsFinalException.
   */
  void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException;

  void setFieldValue(DebugContext context, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException;

  /**
   * Each conversion from here to toShort declares NoConversionException; toBigDec and toBigInt
   * give arbitrary-precision results.
   */
  boolean toBoolean(DebugContext context) throws NoConversionException;

  byte toByte(DebugContext context) throws NoConversionException;

  char toChar(DebugContext context) throws NoConversionException;

  double toDouble(DebugContext context) throws NoConversionException;

  float toFloat(DebugContext context) throws NoConversionException;

  int toInt(DebugContext context) throws NoConversionException;

  long toLong(DebugContext context) throws NoConversionException;

  BigDec toBigDec(DebugContext context) throws NoConversionException;

  BigInteger toBigInt(DebugContext context) throws NoConversionException;

  short toShort(DebugContext context) throws NoConversionException;

  String toString(DebugContext context) throws ViewerException;

  String toString(DebugContext context, int maxLength) throws ViewerException;

  Color getColor(DebugContext context);

  String getEquivalentExpression(DebugContext context) throws ViewerException;
}
