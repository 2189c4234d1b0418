package solsavo.viewer.jgrdi;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * The debugger's view of the suspended program at one point (a thread and frame):
 * evaluation, types, values and local variables.
 */
public interface DebugContext {
  /** Moves the context to the frame matching the scope; false if there is none. */
  boolean adjustForScope(Scope scope, ScopeTest test);

  /** Null if methods can be invoked and expressions evaluated, else the reason why not. */
  String canInvokeOrEval();

  Value createNullValue();

  Value createPrimitiveValue(String typeName, String text) throws ViewerException;

  ValueAndType evaluate(String expression, Value contextObject, NameToValue[] names, Value contextClass, Type contextType, boolean noException) throws ViewerException;

  Type getContextClass();

  Scope getContextScope();

  LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;

  int getTargetMajorVersionNumber();

  Type getType(String typeName) throws NoSuchTypeException;

  Value getValue(LocalVariable variable);

  /** Undoes {@link #adjustForScope}. */
  void restoreDefaultScope();

  String getArrayElementTypeName(String name);

  boolean isObjectName(String name);

  boolean isArrayName(String name);

  boolean isDalvikVM();

  List<SubValue> getSubValues(Value container, EnumSet<SubValueTypes> types, BigInteger first, int count);

  BigInteger getSubValuesLength(Value container, EnumSet<SubValueTypes> types, BigInteger maxCount);
}
