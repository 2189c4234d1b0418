/*
 * Holds a mutable long literal for expression evaluation over JDI. It converts itself to the other
 * literal kinds with Java casts and mirrors its value into the target VM through the context's
 * virtualMachine. The type name given to findType is computed once at class load by the private
 * static helpers.
 */
package unnamed;

import com.sun.jdi.Value;

public class LongLiteral extends NumericLiteral
{
    long value;
    final EvaluationContext outer;
    private static final String typeName = decodeString(7, decodeChars(""));

    public LongLiteral(EvaluationContext outer, long l)
    {
        this.outer = outer;
        super(outer, outer.findType(typeName));
        value = l;
    }

    public ByteLiteral asByte()
    {
        // Casts to int first, keeping the low 32 bits and then the low 8, so 4294967596L (2^32 +
        // 300) becomes int 300 and then byte 44.
        return new ByteLiteral(outer, (byte)(int) value);
    }

    public CharLiteral asChar()
    {
        return new CharLiteral(outer, (char)(int) value);
    }

    public DoubleLiteral asDouble()
    {
        // Implicit widening to double can lose precision for magnitudes above 2^53.
        return new DoubleLiteral(outer, value);
    }

    public FloatLiteral asFloat()
    {
        // Implicit widening to float keeps about 24 bits of precision, so large values are
        // rounded.
        return new FloatLiteral(outer, value);
    }

    public IntLiteral asInt()
    {
        return new IntLiteral(outer, (int) value);
    }

    public LongLiteral asLong()
    {
        return this;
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
     * '-' negates, with Long.MIN_VALUE staying as it is on overflow, and '~' flips every bit by
     * XOR with -1L, so 5 becomes -6; any other character is ignored.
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
                value ^= -1L;
            }
        }
    }

    public String asString()
    {
        return Long.valueOf(value).toString();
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
            c[0] = (char) (c[0] ^ 0x67);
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
                    yield 122;

                case 1:
                    yield 19;

                case 2:
                    yield 109;

                case 3:
                    yield 74;

                case 4:
                    yield 37;

                case 5:
                    yield 51;

                default:
                    yield 103;
            }))));
        }
        return new String(s).intern();
    }
}
