/*
 * Writes a value into a local variable of the debuggee's current stack frame through JDI. If the
 * variable's class is not loaded, it loads the type and retries once. The InternalError texts come
 * from a static array. That array is filled at class load by splitting packed strings into
 * length-prefixed chunks and passing each chunk through decodeChars and decodeString.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableTarget extends ValueTarget
{
    private final LocalVariable variable;
    final EvaluationContext outer;

    LocalVariableTarget(EvaluationContext dt, LocalVariable variable)
    {
        outer = dt;
        super();
        this.variable = variable;
    }

    public void assign(Value value)
        throws EvaluationException
    {
        // The frame is fetched from the context when the assignment runs, not when the target is
        // built.
        StackFrame frame = outer.frames.currentFrame();
        try
        {
            try
            {
                frame.setValue(variable, value);
            }
            catch (ClassNotLoadedException ee)
            {
                // Loads the variable's declared type and retries once; a second
                // ClassNotLoadedException reaches the outer handler below.
                outer.loadClass(TypeNames.variableTypeName(variable));
                frame.setValue(variable, value);
            }
        }
        catch (IllegalArgumentException exc)
        {
            // IllegalArgumentException maps to messages[1] and InvalidTypeException to
            // messages[0], so the array order matters to these handlers.
            throw new InternalError(messages[1]);
        }
        catch (InvalidTypeException exc)
        {
            throw new InternalError(messages[0]);
        }
        catch (ClassNotLoadedException exc)
        {
            throw new InternalError(messages[2]);
        }
        catch (VMCannotBeModifiedException exc)
        {
            throw new InternalError(messages[3]);
        }
        catch (RuntimeException exc)
        {
            // Any other runtime failure, such as a VMCannotBeModifiedException not caught above,
            // becomes an EvaluationException with its long message.
            throw new EvaluationException(JdiValues.getLongMessage(exc));
        }
    }

    /**
     * Walks each packed string chunk by chunk: the first chunk length is fixed at 2, and after
     * each chunk the next char gives the following chunk's length. Chunks of the first block use
     * key 63, and once it runs out a second block is read with key 48, with state set to 0. When
     * that block ends, the collected strings become messages.
     */
    static
    {
        String decoded[] = new String[4];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\002';
        int offset = -1;
chunks:
        while (true)
        {
            int key = 63;
            // With offset -1 and length 2 the first part is chars 0 to 1; offset then becomes 2,
            // the char at index 2 gives the next length, and the next part starts at index 3.
            String part = packed.substring(++offset, Math.min(offset + chunkLength, packed.length()));
            int state = -1;
            while (true)
            {
                String text = decodeString(key, decodeChars(part));
                decoded[count++] = text;
                if (state == 0)
                {
                    if ((offset += chunkLength) < length)
                    {
                        chunkLength = packed.charAt(offset);
                    }
                    else
                    {
                        messages = decoded;
                        break chunks;
                    }
                }
                else
                {
                    if ((offset += chunkLength) < length)
                    {
                        chunkLength = packed.charAt(offset);
                        continue chunks;
                    }
                    // second packed block, decoded with the other key
                    packed = "";
                    length = packed.length();
                    chunkLength = '\002';
                    offset = -1;
                }
                // Every chunk from here on belongs to the second block and uses key 48.
                key = 48;
                part = packed.substring(++offset, Math.min(offset + chunkLength, packed.length()));
                state = 0;
            }
        }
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
            c[0] = (char) (c[0] ^ 0x3A);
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
                    yield 111;

                case 1:
                    yield 127;

                case 2:
                    yield 87;

                case 3:
                    yield 126;

                case 4:
                    yield 87;

                case 5:
                    yield 102;

                default:
                    yield 58;
            }))));
        }
        return new String(s).intern();
    }

    /**
     * Assigned once by the static initializer above; assign reads indices 0 to 3.
     */
    private static final String messages[];
}
