/*
 * Wraps a JDI VoidValue as a typed value whose type comes from TypeNames.typeOf. Both text forms
 * are read from a two-entry array built once at class load.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

/**
 * Literal value that represents the <code>void</code> type.
 *
 */
public class VoidLiteral extends TypedValue
{
    /**
     * Index 0 is returned by toString and index 1 by asString.
     */
    private static final String[] messages;
    private final VoidValue voidValue;

    public VoidLiteral(VoidValue v)
    {
        super(TypeNames.typeOf(v));
        voidValue = v;
    }

    public Value getValue()
    {
        return voidValue;
    }

    public String asString()
    {
        return messages[1];
    }

    public String toString()
    {
        return messages[0];
    }

    /**
     * Splits the packed string into chunks: the first is six chars from index 0, and after each
     * chunk the next char gives the following chunk's length. Every chunk goes through both
     * helpers with key 117 and is stored in order until offset passes the end.
     */
    static 
    {
        String decoded[] = new String[2];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\006';
        int offset = -1;
        while (true) 
        {
            // Math.min trims the last chunk when its stated length runs past the end of the
            // string.
            String part = decodeString(117, decodeChars(packed.substring(++offset, Math.min(offset + chunkLength, packed.length()))));
            decoded[count++] = part;
            if ((offset += chunkLength) >= length)
            {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
    }

        /**
         * A one-character input has that character XORed with a fixed mask; input of any other
         * length comes back unchanged.
         */
        private static char[] decodeChars(String s)
    {
        char[] c = s.toCharArray();
        if (c.length == 1)
        {
            c[0] = (char) (c[0] ^ 0x69);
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
                    yield 98;

                case 1:
                    yield 57;

                case 2:
                    yield 82;

                case 3:
                    yield 29;

                case 4:
                    yield 7;

                case 5:
                    yield 27;

                default:
                    yield 105;
            }))));
        }
        return new String(s).intern();
    }

}
