package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableSetter extends PropertySetter {

    private final LocalVariable variable;
    final EvaluationContext outer;
    private static final String[] STRINGS;

    // Builds the encoded string table.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 7;
            pos++;
            String part = data.substring(pos, Math.min(pos + chunk, data.length()));
            int stage = -1;
            while (true) {
                String text = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u0002';
                        pos = -1;
                        break;
                }
                key = 98;
                pos++;
                part = data.substring(pos, Math.min(pos + chunk, data.length()));
                stage = 0;
            }
        }
    }

    LocalVariableSetter(EvaluationContext context, LocalVariable variable) {
        this.outer = context;
        this.variable = variable;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        StackFrame current = outer.frames.currentFrame();
        try {
            try {
                current.setValue(variable, value);
            } catch (ClassNotLoadedException cnle) {
                outer.loadClass(TypeNames.variableTypeName(variable));
                current.setValue(variable, value);
            }
        } catch (IllegalArgumentException ae) {
            throw new InternalError(STRINGS[3]);
        } catch (InvalidTypeException e) {
            throw new InternalError(STRINGS[0]);
        } catch (ClassNotLoadedException e) {
            throw new InternalError(STRINGS[2]);
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError(STRINGS[1]);
        } catch (RuntimeException er) {
            throw new EvaluationException(outer, JdiValues.getLongMessage(er));
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (true) {
            if (length <= index) {
                return new String(chars).intern();
            }
            char ch = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[index] = (char) (ch ^ (key ^ mask));
            index++;
        }
    }
}
