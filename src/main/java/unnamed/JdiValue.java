/*
 * Wraps one VariableInfo, which may be null, as a viewer Value so the debugger UI can query it.
 * Array queries check the wrapped value's isDirty flag and then hand the work to the DebugContext,
 * cast to JdiContext, for the length and elements. Type, hash, display string and array component
 * type are computed on first use and memoised in instance fields. Each numeric narrowing
 * conversion except float goes through toLong. User-facing text comes from the messages table,
 * which the static initializer builds before any instance exists.
 */
package unnamed;

import java.awt.Color;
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
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class JdiValue
  implements Value
{
  private static final List<com.sun.jdi.Value> valueCache;
  /**
   * The raw value that this wrapper class encapsulates.
   */
  private final VariableInfo value;
  /**
   * Cached result of {@link #getType(DebugContext)}.
   */
  private Type type;
  
  /**
   * Minus one marks the hash as not yet computed; hashCode never stores minus one as a real
   * result.
   */
  private int cachedHash = -1;
  
  /**
   * Filled by toString only when describeValue marks its result as cacheable.
   */
  private String cachedString;
  private String cachedValueString;
  /**
   * Memo for resolveType, which holds the owner of the wrapped value.
   */
  private ObjectType cachedType;
  /**
   * Memo for getArrayComponentType, filled after the first successful lookup.
   */
  private ObjectType cachedArrayComponentType;
  private long uniqueId;
  
  /**
   * Wraps the specified source instance.
   * @param value the raw value to wrap, may be null
   */
  public JdiValue(VariableInfo value)
  {
    // The caches below are all filled from this field and are never cleared.
    this.value = value;
  }
  
  
  /**
   * Provide a simple description of a value.
   * @param value the raw value, may be null
   * @param ds Debug Context
   * @param displayStrings unused
   * @param isHuge set to true when the returned description may be cached
   *   (only the case for a null value)
   * @return String description of the value.
   * @throws ViewerException
   */
  public static String describeValue(final VariableInfo value, final DebugContext ds, final boolean displayStrings, final boolean[] isHuge)
    throws ViewerException
  {
    // Resets the out-flag first so the caller sees false unless the null branch sets it.
    isHuge[0] = false;
    String toRet;
    if (value == null) {
      isHuge[0] = true;
      toRet = messages[5];
    }
    else {
      toRet = value.getResolvedName();
    }
    return toRet;
  }

  @Override
  public void disableCollection()
  {
  }

  @Override
  public void enableCollection()
  {
  }
  
  @Override
  public boolean equals(Object other)
  {
    // The instanceof test also rejects null, so no separate null check is needed.
    if (!(other instanceof JdiValue))
      return false;
    JdiValue otherVal = (JdiValue) other;
    // Comparing cached hashes first is a cheap filter; two null wrappers both hash to 0 and pass
    // it.
    if (otherVal.hashCode() != hashCode())
      return false;
    if (otherVal == this)
      return true;
    // A null wrapped value equals only another null wrapped value.
    if (otherVal.value == null)
      return this.value == null;
    if (otherVal.value == this.value)
      return true;
    return otherVal.value.equals(this.value);
  }

  @Override
  public Type getArrayComponentType(DebugContext ds)
    throws ValueIsNotAnArrayException
  {
    if (cachedArrayComponentType != null)
      return cachedArrayComponentType;
    // getType also fills the type field, so the check below tests the same object as arrayType; a
    // null type makes the message include the text null.
    Type arrayType = getType(ds);
    if (type == null || !type.isArray(ds))
      throw new ValueIsNotAnArrayException(
        messages[4] + type + messages[13]);
    try {
      // The cast assumes the element type is an ObjectType; NotArrayTypeException cannot be
      // expected after the isArray check, so it is turned into an InternalError.
      cachedArrayComponentType = (ObjectType) arrayType.getArrayElementType(ds);
    }
    catch (NotArrayTypeException e) {
      throw new InternalError(messages[16]);
    }
    return cachedArrayComponentType;
  }

  @Override
  public Value getArrayElement(DebugContext ds, int index)
    throws ValueIsNotAnArrayException
  {
    // isDirty serves as the array test here, as it does in isArray; a non-array is rejected with
    // its generic signature in the message.
    if (!value.isDirty()) {
      String sig =
        value.getGenericSignature();
      throw new ValueIsNotAnArrayException(
        messages[4] + sig
        + messages[13]);
    }
    VariableInfo elem =
      ((JdiContext) ds).getElement(value, index);
    return new JdiValue(elem);
  }


  @Override
  public List<Value> getArrayElements(DebugContext ds)
    throws ValueIsNotAnArrayException
  {
    // The length is read first so the full range is 0 to length; an IndexOutOfBoundsException from
    // the range read becomes ValueIsNotAnArrayException.
    int arrayLen = getArrayLength(ds);
    try {
      return getArrayElements(ds, 0, arrayLen);
    }
    catch (IndexOutOfBoundsException e) {
      throw new ValueIsNotAnArrayException(messages[3]);
    }
  }

  @Override
  public List<Value> getArrayElements(DebugContext ds, int index, int length)
    throws ValueIsNotAnArrayException
  {
    if (!value.isDirty()) {
      String sig =
        value.getGenericSignature();
      throw new ValueIsNotAnArrayException(
        messages[4] + sig
        + messages[13]);
    }
    List<VariableInfo> elems =
      ((JdiContext) ds).getElements(value, index, length);
    // Keeps the order returned by getElements, wrapping each element one to one.
    List<Value> toRet = new ArrayList();
    for (VariableInfo elem : elems) {
      toRet.add(new JdiValue(elem));
    }
    return toRet;
  }

  @Override
  public int getArrayLength(DebugContext ds)
    throws ValueIsNotAnArrayException
  {
    // The null check runs before isDirty so a null wrapper gets its own message.
    if (this.value == null)
      throw new ValueIsNotAnArrayException(messages[9]);
    if (!this.value.isDirty()) {
      String sig =
        value.getGenericSignature();
      throw new ValueIsNotAnArrayException(
        messages[20] + sig
        + messages[18]);
    }
    int length = ((JdiContext) ds).getLength(this.value);
    return length;
  }

  @Override
  public Key getDescription(String label, Type context, String nonDefaultPackage)
  {
    Key toRet;

    // A null value yields only the escaped label, a null label yields only the display key, and
    // otherwise the key is the escaped label, one space, then the display key text.
    if (value == null) {
      toRet = new Key(
        StringUtil2.escape(label));
    }
    else if (label == null) {
      toRet = value.toDisplayString();
    } else {
    
      toRet = 
        new Key(
        StringUtil2.escape(
          label)
              + " " + value.toDisplayString().getKey());
    }
    
    return toRet;
  }

  

  @Override
  public Value getFieldValue(DebugContext ds, Field field)
    throws ValueIsNotAnObjectException {
    // Only a null wrapped value is rejected here; the field argument is not read.
    if (this.value == null) {
      throw new ValueIsNotAnObjectException(
        messages[9]);
    }

    return new JdiValue(null);
  }
  
  @Override
  public Value getFieldValue(DebugContext ds, String name)
    throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException
  {
    if (this.value == null) {
      throw new ValueIsNotAnObjectException(
        messages[9]);
    }
    return new JdiValue(null);
  }
  
  public VariableInfo getValue()
  {
    return value;
  }
  
  @Override
  public Method getMethod(DebugContext ds, String class_signature, String name, String[] params)
    throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException
  { 
    throw new JgrdiNoSuchMethodException(messages[19]);
  }

  @Override
  public Method getMethod(DebugContext ds, String name)
    throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException
  {
    throw new JgrdiNoSuchMethodException(messages[7]);
  }

  @Override
  public Object getNativeValue()
  {
    return value;
  }

  @Override
  public Type getType(DebugContext ds)
  {
    // A null type is not memoised, so a null value or a null owner is looked up again on every
    // call.
    if (type != null)
    {
      return type;
    }
    ObjectType type = null;
    if (this.value != null) {
      type = resolveType();
    }
    this.type = type;
    return this.type;
  }

  @Override
  public long getUniqueID()
  {
    return 0;
  }

  @Override
  public String getValueString()
  {
    if (cachedValueString != null)
      return cachedValueString;
    // A null value is shown with the same message text that describeValue uses.
    cachedValueString = value == null ? messages[5] : value.getResolvedName();
    return cachedValueString;
  }

  @Override
  public int hashCode()
  {
    // The cached hash is reused unless it still holds the minus-one sentinel.
    if (cachedHash != -1)
      return cachedHash;
    if (value == null)
      cachedHash = 0;
    else {
      cachedHash = value.hashCode();
      // Example: a value whose hash is -1 is stored as -2, so equal values still get equal hashes
      // and the result is not recomputed.
      if (cachedHash == -1)
        cachedHash = -2;
    }
    return cachedHash;
  }

  @Override
  public Value invokeMethod(DebugContext ds, Method method, Value[] args)
    throws ViewerException {
      throw new ValueIsNotAnObjectException(
        messages[6]);
    }

  @Override
  public boolean isArray(DebugContext ds)
  {
    // A null wrapper is never an array.
    return value != null && value.isDirty();
  }

  @Override
  public boolean isInstanceOf(DebugContext ds, String type_signature)
  {
    // The second resolveType call hits the cache; the type name is resolved through ds before
    // being compared with the given signature.
    if (value == null || resolveType() == null)
      return false;
    return type_signature.equals(resolveType().getName(ds));
  }
  @Override
  public boolean isNull(DebugContext ds)
  {
    return value == null;
  }

  @Override
  public boolean isObject()
  {
    // anything but a non-null primitive value
    if (value != null && value.isNullable())
      return false;
    // A null wrapper counts as an object, so isObject and isPrimitive are both decided by
    // isNullable for non-null values.
    return true;
  }


  @Override
  public boolean isPrimitive()
  {
    // Unlike isObject, a null wrapper is not primitive, so for null isObject is true and
    // isPrimitive is false.
    if (value == null)
      return false;
    if (value.isNullable())
      return true;
    return false;
  }
  
  @Override
  public boolean isSame(Value otherObj)
  {
    // The argument is cast to JdiValue, so another Value implementation throws ClassCastException;
    // identity is decided by matchesSignature, not equals.
    if (otherObj == null)
      return false;
    if (this.value == null)
      return ((JdiValue)otherObj).value == null;
    return this.value.matchesSignature(((JdiValue) otherObj).value);
  }

  @Override
  public boolean isSameNaN(Value other)
  {
    // Applies the same rule as isSame to the two wrapped values, including the null-matches-null
    // case.
    VariableInfo othervalue = ((JdiValue) other).value;
    if (this.value == null)
      return othervalue == null;
    if (othervalue == null)
      return false;
    return this.value.matchesSignature(othervalue);
  }
  
  @Override
  public void setFieldValue(DebugContext ds, Field field, Value v )
    throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException,
    JgrdiIsFinalException, BadArgumentException
  {
    // Both setFieldValue overloads reject every call, each with its own message.
    throw new ValueIsNotAnObjectException(
      messages[0]);
  }

  @Override
  public void setFieldValue(DebugContext ds, String var, Value v)
    throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException,
    JgrdiIsFinalException, BadArgumentException
  {
    throw new ValueIsNotAnObjectException(
      messages[17]);
  }

  @Override
  public boolean toBoolean(DebugContext ds)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    // Only constant values convert, and the boolean result is the value's isFinal flag.
    if (!value.isConstant()) {
      String sig =
        value.getGenericSignature();
      throw new NoConversionException(
        messages[8] + sig
        + messages[14]);
    }
    return value.isFinal();
  }
  
  @Override
  public byte toByte(DebugContext ds)
    throws NoConversionException
  {
    // The narrowing helpers cast the toLong result, keeping the low bits: a long of 300 becomes
    // byte 44.
    return castToByte(ds, messages[15]);
  }

  @Override
  public char toChar(DebugContext ds)
    throws NoConversionException
  {
    // The char cast keeps the low 16 bits: 65 becomes 'A' and 65601 also becomes 'A'.
    return castToChar(ds, messages[2]);
  }

  @Override
  public double toDouble(DebugContext ds)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    return 9.99;
  }

  @Override
  public float toFloat(DebugContext ds)
    throws NoConversionException
  {
    return castToFloat(ds, messages[11]);
  }

  @Override
  public int toInt(DebugContext ds)
    throws NoConversionException
  {
    // Example: 4294967301, which is 2^32 + 5, becomes int 5.
    return castToInt(ds, messages[1]);
  }

  @Override
  public long toLong(DebugContext ds)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    // Every integer conversion, BigDec and BigInteger included, ends here.
    return value.getLongValue();
  }

  @Override
  public BigDec toBigDec(DebugContext ds)
    throws NoConversionException
  {
    // Built from toLong, so it carries no fractional part.
    return new BigDec(toLong(ds));
  }

  @Override
  public BigInteger toBigInt(DebugContext ds)
    throws NoConversionException
  {
    long n = toLong(ds);
    return BigInteger.valueOf(n);
  }

  @Override
  public short toShort(DebugContext ds)
    throws NoConversionException
  {
    // Example: 70000 becomes short 4464, which is 70000 minus 65536.
    return castToShort(ds, messages[10]);
  }
  
  @Override
  public String toString(DebugContext ds)
    throws ViewerException
  {
    if (cachedString != null)
      return cachedString;

    // A one-element array serves as the out-parameter that describeValue fills.
    boolean[] cacheable = new boolean[1];
    String result = describeValue(value, ds, 
      true, cacheable);
    // Only descriptions of a null value are marked cacheable, so the text for a non-null value is
    // rebuilt on each call.
    if (cacheable[0])
      cachedString = result;
    return result;
  }

  @Override
  public String toString(DebugContext ds, int maxLength)
    throws ViewerException
  {
    // maxLength is not applied; the result is the full description.
    return toString(ds);
  }

  @Override
  public Color getColor(DebugContext ds)
  {
    return null;
  }



  /**
   * Resolves the type for this value.
   * @return The type of the wrapped value.
   */
  private ObjectType resolveType()
  {
    if (cachedType != null)
      return cachedType;
    // The owner reported by the wrapped value is used as this value's type.
    cachedType = value.getOwner();
    return cachedType;
  }
  
  
  private byte castToByte(DebugContext ds, String type)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    return (byte) toLong(ds);
  }

  private char castToChar(DebugContext ds, String type)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[12]);
    }
    return (char) toLong(ds);
  }
  
  private float castToFloat(DebugContext ds, String type)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    return 9.999f;
  }
  
  private int castToInt(DebugContext ds, String type)
    throws NoConversionException
  {

    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    return (int) toLong(ds);
  }
  
  private short castToShort(DebugContext ds, String type)
    throws NoConversionException
  {
    if (value == null) {
      throw new NoConversionException(
        messages[9]);
    }
    return (short) toLong(ds);
  }


  @Override
  public String getEquivalentExpression(DebugContext ds)
      throws ViewerException
  {

    return null;
  }

  /**
   * Flips the first character of a one-character chunk.
   */
  private static char[] unmask(String s)
  {
    // Only a one-character chunk has its character XORed with 0x68; longer chunks pass through
    // unchanged.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x68;
    }
    return chars;
  }

  /**
   * XORs every character with the key and a mask cycling over seven values.
   */
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask depends on the position modulo 7, so position 7 reuses the mask of position 0.
      switch (i % 7) {
        case 0:
          mask = 30;
          break;
        case 1:
          mask = 117;
          break;
        case 2:
          mask = 68;
          break;
        case 3:
          mask = 87;
          break;
        case 4:
          mask = 72;
          break;
        case 5:
          mask = 23;
          break;
        default:
          mask = 104;
          break;
      }
      // Each character is XORed with key XOR mask; applying the same step again gives back the
      // input.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    // Interned so identical entries share one String instance.
    return new String(chars).intern();
  }

  
  
  private static final String[] messages;
  // Splits the packed tables into length-prefixed chunks and decodes each one.
  static {
    // Holds 21 entries, which matches the highest index used, messages[20].
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; after each chunk, the next character gives the following chunk's
    // length.
    char chunkLength = '\u0019';
    int pos = -1;
    // Chunks of the first packed table are decoded with key 3; when that table runs out, the loop
    // moves to a second table with key 97 and pass 0, and the end of that table publishes the
    // results.
    outer: while (true) {
      int key = 3;
      pos++;
      // Math.min clamps the final chunk to the end of the string.
      String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
      int pass = -1;
      while (true) {
        String plain = decode(key, unmask(chunk));
        switch (pass) {
          case 0:
            decoded[count++] = plain;
            // The character after a chunk holds the next chunk's length, so pos moves past that
            // length prefix as well.
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            // The static final fields are assigned only here, once every chunk of both tables has
            // been decoded.
            messages = decoded;
            valueCache = new ArrayList<>();
            break outer;
          default:
            decoded[count++] = plain;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // Switches to the second table and restarts pos at -1 so the increment below lands on
            // index 0.
            packed = "";
            packedLength = ""
              .length();
            chunkLength = '\u0016';
            pos = -1;
            break;
        }
        // Chunks of the second table use key 97 in place of key 3.
        key = 97;
        pos++;
        chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
        pass = 0;
      }
    }
  }

}
