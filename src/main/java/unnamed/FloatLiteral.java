/*
 * Holds a mutable float literal for expression evaluation over JDI. It converts itself to the
 * other literal kinds with Java casts and mirrors its value into the target VM through the
 * context's virtualMachine. The type name given to findType is computed once at class load by the
 * two private static helpers.
 */
package unnamed;

import com.sun.jdi.Value;

public class FloatLiteral extends NumericLiteral
{
    float value;
    final EvaluationContext outer;
    private static final String typeName = decodeString(66, decodeChars(""));

    public FloatLiteral(EvaluationContext outer, float l)
    {
        this.outer = outer;
        super(outer, outer.findType(typeName));
        value = l;
    }

    /**
     * Narrows through int first, so 300.7f becomes int 300 and then byte 44, and NaN becomes 0.
     */
    public ByteLiteral asByte()
    {
        return new ByteLiteral(outer, (byte)(int) value);
    }

    public CharLiteral asChar()
    {
        return new CharLiteral(outer, (char)(int) value);
    }

    /**
     * Widening float to double is exact, so the double holds the same value.
     */
    public DoubleLiteral asDouble()
    {
        return new DoubleLiteral(outer, value);
    }

    public FloatLiteral asFloat()
    {
        return this;
    }

    public IntLiteral asInt()
    {
        return new IntLiteral(outer, (int) value);
    }

    public LongLiteral asLong()
    {
        return new LongLiteral(outer, (long) value);
    }

    public ShortLiteral asShort()
    {
        return new ShortLiteral(outer, (short)(int) value);
    }

    public String getSignature()
    {
        return "";
    }

    public Value getValue()
    {
        return outer.virtualMachine.mirrorOf(value);
    }

    /**
     * Only '-' changes the value, in place; any other character leaves it unchanged.
     */
    public void applySign(char c)
    {
        if (c == '-')
        {
            value = -value;
        }
    }

    public String asString()
    {
        return Float.valueOf(value).toString();
    }

    public String toString()
    {
        return String.valueOf(value);
    }

    /**
     * A one-character input has that character XORed with a fixed mask; input of any other length
     * comes back as its char array untouched.
     */
    private static char[] decodeChars(String s)
    {
        char[] c = s.toCharArray();
        if (c.length == 1)
        {
            c[0] = (char) (c[0] ^ 0x44);
        }

        return c;
    }

    /**
     * XORs each char in place with the key XORed by a position-dependent value that repeats every
     * seven chars, then interns the result.
     */
    private static String decodeString(int key, char[] s)
    {
        int n = s.length;
        for (int i = 0; n > i; i++)
        {
            s[i] = (char) (s[i] ^ ((char) (key ^ (switch (i % 7)
            {

                case 0:
                    yield 50;

                case 1:
                    yield 63;

                case 2:
                    yield 2;

                case 3:
                    yield 3;

                case 4:
                    yield 100;

                case 5:
                    yield 97;

                default:
                    yield 68;
            }))));
        }
        return new String(s).intern();
    }
}
