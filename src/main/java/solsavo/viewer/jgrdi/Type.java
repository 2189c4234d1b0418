/*
 * Describes a type of the debugged program: looking up its constructors, fields and methods,
 * reading and writing fields, invoking methods, and creating arrays or instances. Most members
 * take the DebugContext they run in, while a few (createArray, getField, getFields, getMethods,
 * getHash, hasFixedFields) work without one. Failures are declared as message-only ViewerException
 * subclasses, so a caller can tell a missing field from a wrong kind of type.
 */
package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * A type of the debugged program.
 * The int filters of getFields and getMethods are bit sets chosen by the implementation.
 */
public interface Type {
  /**
   * Unlike createInstance, needs no DebugContext; NotArrayTypeException is its only declared
   * failure.
   */
  Value createArray(int length) throws NotArrayTypeException;

  Value createInstance(DebugContext context, Constructor constructor, Value[] arguments) throws ViewerException;

  Type getArrayElementType(DebugContext context) throws NotArrayTypeException;

  /**
   * Picks the constructor by its argument type names; the result is the Constructor that
   * createInstance takes.
   */
  Constructor getConstructor(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException, NoSuchConstructorException;

  Field getField(String name);

  List<Field> getFields();

  List<Field> getFields(int modifierConstraints);

  Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

  Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

  long getHash();

  /**
   * Names the method by name, return type and argument types, while the overload below takes one
   * signature string; either result is what invokeMethod takes.
   */
  Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes) throws NotReferenceTypeException, JgrdiNoSuchMethodException;

  Method getMethod(DebugContext context, String signature) throws NotReferenceTypeException, JgrdiNoSuchMethodException;

  List<Method> getMethods();

  List<Method> getMethods(int modifierConstraints);

  String getName(DebugContext context);

  /** The debugger's own type object. */
  Object getNativeType();

  List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException;

  Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException;

  boolean isArray(DebugContext context);

  boolean isEnum(DebugContext context);

  boolean isClassObject(DebugContext context);

  boolean isFieldVisible(Field field, DebugContext context);

  boolean isInstanceOf(DebugContext context, String typeName);

  boolean isInterface(DebugContext context);

  boolean isObject(DebugContext context);

  /**
   * Unlike Value.setFieldValue, declares no JgrdiIsFinalException.
   */
  void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

  void setFieldValue(DebugContext context, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

  void validate(DebugContext context);

  boolean hasFixedFields();
}
