/*
 * Holds an immutable short literal for expression evaluation over JDI. It converts to the other
 * literal kinds with Java casts and mirrors its value into the target VM through the context's
 * virtualMachine. It extends PrimitiveValue2 directly rather than NumericLiteral, so it has no
 * applySign.
 */
package unnamed;

import com.sun.jdi.Value;

public class ShortLiteral extends PrimitiveValue2
{
    private final short value;
    final EvaluationContext outer;
    private static final String typeName = decodeString(107, decodeChars(""));

    public ShortLiteral(EvaluationContext outer, short l)
    {
        this.outer = outer;
        super(outer, outer.findType(typeName));
        value = l;
    }

    /**
     * The cast keeps the low 8 bits, so 300 becomes 44.
     */
    public ByteLiteral asByte()
    {
        return new ByteLiteral(outer, (byte) value);
    }

    public CharLiteral asChar()
    {
        // The cast reinterprets the 16 bits, so -1 becomes the char 65535.
        return new CharLiteral(outer, (char) value);
    }

    public DoubleLiteral asDouble()
    {
        // Widening through int or long is exact for every short, so the double and float results
        // equal the value.
        return new DoubleLiteral(outer, (int) value);
    }

    public FloatLiteral asFloat()
    {
        return new FloatLiteral(outer, (long) value);
    }

    public IntLiteral asInt()
    {
        // The short widens implicitly to int, and likewise to long below.
        return new IntLiteral(outer, value);
    }

    public LongLiteral asLong()
    {
        return new LongLiteral(outer, value);
    }

    @Override
    public ShortLiteral asShort()
    {
        return this;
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
     * Widens to int for formatting, so -5 gives "-5".
     */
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
            c[0] = (char) (c[0] ^ 0x14);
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
                    yield 95;

                case 1:
                    yield 125;

                case 2:
                    yield 97;

                case 3:
                    yield 109;

                case 4:
                    yield 95;

                case 5:
                    yield 62;

                default:
                    yield 20;
            }))));
        }
        return new String(s).intern();
    }
}
