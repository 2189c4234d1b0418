/*
 * Holds a mutable int literal for expression evaluation over JDI. It converts itself to the other
 * literal kinds with Java casts and mirrors its value into the target VM through the context's
 * virtualMachine. The type name given to findType is computed once at class load by the private
 * static helpers.
 */
package unnamed;

import com.sun.jdi.Value;

public class IntLiteral extends NumericLiteral
{
    int value;
    final EvaluationContext outer;
    private static final String typeName = decodeString(90, decodeChars(""));

    public IntLiteral(EvaluationContext outer, int l)
    {
        this.outer = outer;
        super(outer, outer.findType(typeName));
        value = l;
    }

    /**
     * The cast keeps the low 8 bits, so 300 becomes 44 and -129 becomes 127.
     */
    public ByteLiteral asByte()
    {
        return new ByteLiteral(outer, (byte) value);
    }

    public CharLiteral asChar()
    {
        return new CharLiteral(outer, (char) value);
    }

    public DoubleLiteral asDouble()
    {
        return new DoubleLiteral(outer, (double) value);
    }

    public FloatLiteral asFloat()
    {
        // Values above 2^24 can lose precision, for example 16777217 becomes 16777216.0f.
        return new FloatLiteral(outer, (float) value);
    }

    public IntLiteral asInt()
    {
        return this;
    }

    public LongLiteral asLong()
    {
        return new LongLiteral(outer, (long) value);
    }

    public ShortLiteral asShort()
    {
        return new ShortLiteral(outer, (short) value);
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
     * '-' negates, with Integer.MIN_VALUE staying as it is on overflow, and '~' flips every bit by
     * XOR with -1, so 5 becomes -6; any other character is ignored.
     */
    public void applySign(char c)
    {
        if (c == '-')
        {
            value = -value;
        } else
        {
            if (c == '~')
            {
                value ^= -1;
            }
        }
    }

    public String asString()
    {
        return Integer.toString(value);
    }

    public String toString()
    {
        return String.valueOf(value);
    }

    /**
     * A one-character input has that character XORed with a fixed mask; input of any other length
     * comes back unchanged.
     */
    private static char[] decodeChars(String s)
    {
        char[] c = s.toCharArray();
        if (c.length == 1)
        {
            c[0] = (char) (c[0] ^ 0x64);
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
                    yield 105;

                case 1:
                    yield 24;

                case 2:
                    yield 97;

                case 3:
                    yield 101;

                case 4:
                    yield 102;

                case 5:
                    yield 90;

                default:
                    yield 100;
            }))));
        }
        return new String(s).intern();
    }
}
