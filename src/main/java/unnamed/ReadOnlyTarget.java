/*
 * Assignment target that rejects every assignment with an EvaluationException whose text is
 * computed once at class load.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A target that doesn't support lvalues at all.
 */

class ReadOnlyTarget extends ValueTarget
{

    /**
     * Always throws, so nothing can be assigned through this target.
     */
    public void assign(Value value)
        throws EvaluationException
    {
        throw new EvaluationException(message);
    }

    /**
     * Runs once at class load and passes the text through both helpers with key 66.
     */
    static 
    {
        String s = "";
        char chars[] = decodeChars(s);
        message = decodeString(66, chars);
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
            c[0] = (char) (c[0] ^ 0x74);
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
                    yield 17;

                case 1:
                    yield 122;

                case 2:
                    yield 30;

                case 3:
                    yield 84;

                case 4:
                    yield 88;

                case 5:
                    yield 26;

                default:
                    yield 116;
            }))));
        }
        return new String(s).intern();
    }

    private static final String message;
}
