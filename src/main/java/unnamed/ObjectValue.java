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

public class ObjectValue implements Value {

	private final TypeLocation objectRef;
	private int cachedHash = -1;
	private String label;
	private String valueString;
	private ObjectType type;
	private ObjectType arrayComponentType;
	private long uniqueId;

	public ObjectValue(TypeLocation objectRef) {
		this.objectRef = objectRef;
	}

	@Override
	public void disableCollection() {
	}

	@Override
	public void enableCollection() {
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ObjectValue)) {
			return false;
		}

		final ObjectValue coll = (ObjectValue) obj;
		if (coll.hashCode() != hashCode()) {
			return false;
		}

		return coll.objectRef == this.objectRef || coll.objectRef.equals(objectRef);
	}

	@Override
	public Type getArrayComponentType(DebugContext context) throws ValueIsNotAnArrayException {
		if (arrayComponentType != null) {
			return arrayComponentType;
		}

		final Type myType = getType(context);

		if (!myType.isArray(context)) {
			throw new ValueIsNotAnArrayException(STRINGS[4] + myType + STRINGS[0]);
		}

		try {
			arrayComponentType = (ObjectType) myType.getArrayElementType(context);
		} catch (NotArrayTypeException e) {
			throw new InternalError(STRINGS[1]);
		}

		return arrayComponentType;
	}

	@Override
	public Value getArrayElement(DebugContext context, int index) throws ValueIsNotAnArrayException {
		throw new ValueIsNotAnArrayException(STRINGS[42] + objectRef.getTypeName() + STRINGS[7]);
	}

	@Override
	public List<Value> getArrayElements(DebugContext context) throws ValueIsNotAnArrayException {
		final int arrayLength = getArrayLength(context);

		try {
			return getArrayElements(context, 0, arrayLength);
		} catch (final IndexOutOfBoundsException e) {
			throw new ValueIsNotAnArrayException(STRINGS[32]);
		}
	}

	@Override
	public List<Value> getArrayElements(DebugContext context, int startIndex, int endIndex) throws ValueIsNotAnArrayException {
		final DebugSession3 session = (DebugSession3) context;
		final List<ClassLocation> elementValues = session.getElements(objectRef.getLocation(), startIndex, endIndex);

		final List<Value> results = new ArrayList<>();
		for (final ClassLocation at : elementValues) {
			final TypeLocation elementRef = new TypeLocation(at, at.getOffset(), at.getType());
			results.add(new ObjectValue(elementRef));
		}
		return results;
	}

	@Override
	public int getArrayLength(DebugContext context) throws ValueIsNotAnArrayException {
		final DebugSession3 session = (DebugSession3) context;
		return session.getLength(objectRef.getLocation());
	}

	@Override
	public Key getDescription(String fieldName, Type fieldType, String enclosingClassName) {
		final StringBuilder sb = new StringBuilder();

		if (fieldName != null) {
			sb.append(STRINGS[18]).append(StringUtil2.escape(fieldName)).append(STRINGS[19]);
		}
		sb.append(objectRef.getLocation().toEscapedString());

		final Key key = new Key(sb.toString());
		return key;
	}

	@Override
	public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException {
		if (objectRef == null) {
			throw new ValueIsNotAnObjectException(STRINGS[22]);
		}

		final ObjectValue fieldVal = new ObjectValue(null);
		return fieldVal;
	}

	@Override
	public Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
		if (objectRef == null) {
			throw new ValueIsNotAnObjectException(STRINGS[5]);
		}

		final ObjectValue fieldVal = new ObjectValue(null);
		return fieldVal;
	}

	public TypeLocation getObjectRef() {
		return objectRef;
	}

	@Override
	public Method getMethod(DebugContext context, String methodName, String signature, String[] arguments) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
		throw new JgrdiNoSuchMethodException(STRINGS[15]);
	}

	@Override
	public Method getMethod(DebugContext context, String signature) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
		throw new JgrdiNoSuchMethodException(STRINGS[10]);
	}

	@Override
	public Object getNativeValue() {
		return objectRef;
	}

	@Override
	public Type getType(DebugContext context) {
		return resolveType();
	}

	@Override
	public long getUniqueID() {
		return 0;
	}

	@Override
	public String getValueString() {
		if (valueString != null) {
			return valueString;
		}

		valueString = STRINGS[38];
		return valueString;
	}

	@Override
	public int hashCode() {
		if (cachedHash != -1) {
			return cachedHash;
		}

		if (objectRef == null) {
			cachedHash = 0;
		} else {
			cachedHash = objectRef.hashCode();
			if (cachedHash == -1) {
				cachedHash = -2;
			}
		}

		return cachedHash;
	}

	@Override
	public Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException {
		throw new ValueIsNotAnObjectException(STRINGS[25]);
	}

	@Override
	public boolean isArray(DebugContext context) {
		final DebugSession3 session = (DebugSession3) context;
		return session.isArray(objectRef.getLocation());
	}

	@Override
	public boolean isInstanceOf(DebugContext context, String type) {
		if (objectRef == null) {
			return false;
		}

		if (!type.equals(resolveType().getNativeType())) {
			return false;
		}

		return true;
	}

	@Override
	public boolean isNull(DebugContext context) {
		if (objectRef == null) {
			return true;
		}
		final String typeName = resolveType().getName(context);
		return typeName.equals(STRINGS[17]);
	}

	@Override
	public boolean isObject() {
		return true;
	}

	@Override
	public boolean isPrimitive() {
		return false;
	}

	@Override
	public boolean isSame(Value rhs) {
		if (rhs == null) {
			return false;
		}

		if (objectRef == null) {
			return ((ObjectValue) rhs).objectRef == null;
		}
		return objectRef.sameTypeAs(((ObjectValue) rhs).objectRef);
	}

	@Override
	public boolean isSameNaN(Value val) {
		final TypeLocation arg = ((ObjectValue) val).objectRef;

		if (objectRef == null) {
			return arg == null;
		} else {
			if (arg == null) {
				return false;
			}

			return objectRef.sameTypeAs(arg);
		}
	}

	@Override
	public void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
		throw new ValueIsNotAnObjectException(STRINGS[21]);
	}

	@Override
	public void setFieldValue(DebugContext context, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
		throw new ValueIsNotAnObjectException(STRINGS[9]);

	}

	@Override
	public boolean toBoolean(DebugContext context) throws NoConversionException {
		throw new NoConversionException(STRINGS[6] + objectRef.getTypeName() + STRINGS[35]);
	}

	@Override
	public byte toByte(DebugContext context) throws NoConversionException {
		byte num;
		final BigInteger big = toBigInt(context);
		try {
			num = big.byteValueExact();
		} catch (final ArithmeticException e) {
			throw new NoConversionException(STRINGS[11]);
		}

		return num;
	}

	@Override
	public char toChar(DebugContext context) throws NoConversionException {
		char c;

		final BigInteger big = toBigInt(context);
		try {
			final int i = big.intValueExact();

			// if any bits set after 16th, conversion fails
			if ((i & ~0xFFFF) != 0) {
				throw new NoConversionException(STRINGS[39] + big + STRINGS[8]);
			}
			c = (char) i;
		} catch (final ArithmeticException e) {
			throw new NoConversionException(STRINGS[39] + big + STRINGS[12]);
		}

		return c;
	}

	@Override
	public double toDouble(DebugContext context) throws NoConversionException {
		double num;

		if (objectRef == null) {
			throw new NoConversionException(STRINGS[5]);
		}

		final String typeName = resolveType().getName(context);

		if (STRINGS[26].equals(typeName)) {
			final String floatingClass = ((DebugSession3) context).formatValue(objectRef, 100);
			if (floatingClass.equals(STRINGS[3])) {
				num = Double.POSITIVE_INFINITY;
			} else if (floatingClass.equals(STRINGS[27])) {
				num = Double.NEGATIVE_INFINITY;
			} else if (floatingClass.equals(STRINGS[30])) {
				num = Double.NaN;
			} else {
				try {
					num = Double.parseDouble(floatingClass);
				} catch (NumberFormatException e) {
					throw new NoConversionException(STRINGS[13] + floatingClass + STRINGS[36]);
				}
			}
		} else if (STRINGS[20].equals(typeName)) {
			num = toBigInt(context).doubleValue();
		} else {
			throw new NoConversionException(STRINGS[31] + typeName + STRINGS[29]);
		}

		return num;
	}

	@Override
	public float toFloat(DebugContext context) throws NoConversionException {
		return (float) toDouble(context);
	}

	@Override
	public int toInt(DebugContext context) throws NoConversionException {
		int num;
		final BigInteger big = toBigInt(context);
		try {
			num = big.intValueExact();
		} catch (final ArithmeticException e) {
			throw new NoConversionException(STRINGS[39] + big + STRINGS[14]);
		}
		return num;
	}

	@Override
	public long toLong(DebugContext context) throws NoConversionException {
		long num;
		final BigInteger big = toBigInt(context);
		try {
			num = big.longValueExact();
		} catch (final ArithmeticException e) {
			throw new NoConversionException(STRINGS[39] + big + STRINGS[16]);
		}
		return num;
	}

	@Override
	public BigDec toBigDec(DebugContext context) throws NoConversionException {
		try {
			final String s = toString(context);
			BigDec bd;

			if (s.equals(STRINGS[40])) {
				bd = new BigDec(Double.POSITIVE_INFINITY);
			} else if (s.equals(STRINGS[28])) {
				bd = new BigDec(Double.NEGATIVE_INFINITY);
			} else if (s.equals(STRINGS[41])) {
				bd = new BigDec(Double.NaN);
			} else {
				bd = new BigDec(s);
			}

			return bd;
		} catch (final ViewerException e) {
			throw new NoConversionException(STRINGS[33]);
		} catch (final NumberFormatException e) {
			throw new NoConversionException(STRINGS[24]);
		}
	}

	@Override
	public BigInteger toBigInt(DebugContext context) throws NoConversionException {
		try {
			return new BigInteger(toString(context));
		} catch (final ViewerException e) {
			throw new NoConversionException(STRINGS[23]);
		} catch (final NumberFormatException nfe) {
			throw new NoConversionException(STRINGS[2]);
		}
	}

	@Override
	public short toShort(DebugContext context) throws NoConversionException {
		short num;
		final BigInteger big = toBigInt(context);
		try {
			num = big.shortValueExact();
		} catch (final ArithmeticException e) {
			throw new NoConversionException(STRINGS[34] + big + STRINGS[37]);
		}
		return num;
	}

	@Override
	public String toString(DebugContext context) throws ViewerException {
		final DebugSession3 session = (DebugSession3) context;
		return session.formatValue(objectRef, 0);
	}

	@Override
	public String toString(DebugContext context, int max) throws ViewerException {
		final DebugSession3 session = (DebugSession3) context;
		return session.formatValue(objectRef, max);
	}

	@Override
	public Color getColor(DebugContext context) {
		return null;
	}

	private ObjectType resolveType() {
		if (type != null) {
			return type;
		}
		type = objectRef.getType();

		return type;
	}

	private byte castToByte(DebugContext context, String objStr) throws NoConversionException {
		if (objectRef == null) {
			throw new NoConversionException(STRINGS[5]);
		}

		// TODO: do we need to handle out-of-bount
		return (byte) toLong(context);
	}

	private char castToChar(DebugContext context, String objStr) throws NoConversionException {
		if (objectRef == null) {
			throw new NoConversionException(STRINGS[5]);
		}

		// TODO: do we need to handle out-of-bount
		return (char) toLong(context);
	}

	@Override
	public String getEquivalentExpression(DebugContext context) throws ViewerException {
		return null;
	}

	public ClassLocation getNode() {
		return objectRef.getLocation();
	}

    private static final String[] STRINGS;

    static {
        final String[] decoded = new String[43];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0012';
        int pos = -1;
        outer: while (true) {
            int key = 14;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int pass = -1;
            while (true) {
                final String value = decode(key, toCharBuffer(chunk));
                switch (pass) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u0003';
                    pos = -1;
                    break;
                }
                key = 20;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                pass = 0;
            }
        }
    }

    private static char[] toCharBuffer(String s3) {
        char[] s = s3.toCharArray();
        if (s.length == 1)
            s[0] = (char) (s[0] ^ 70);
        return s;
    }

    private static String decode(int prev, char s[]) {
        int idx = s.length;

        int idx2 = 0;

        for (;;) {
            if (idx <= idx2) {
                return new String(s).intern();
            }

            char b;
            switch (idx2 % 7) {
            case 0:
                b = '\u0077';
                break;
            case 1:
                b = '\u0008';
                break;
            case 2:
                b = '\u0017';
                break;
            case 3:
                b = '\u0014';
                break;
            case 4:
                b = '\u0066';
                break;
            case 5:
                b = '\u0001';
                break;
            default:
                b = 'F';
            }
            s[idx2] = (char) (s[idx2] ^ (prev ^ b));
            idx2++;
        }
    }
}
