/*
 * Expression whose evaluation always fails with the fixed message in ERROR_MESSAGE. It reports
 * itself as cacheable, but because evaluate never returns, getValue never stores a value.
 */
package unnamed;

public class ThrowingExpression extends CachedExpression {
    final EvaluationContext outer;

    protected ThrowingExpression(EvaluationContext owner, ParseBuffer source) {
        super(source);
        this.outer = owner;
    }

    @Override
    public TypedValue evaluate() throws EvaluationException {
        // Thrown on every call, with the owner attached to the exception.
        throw new EvaluationException(outer, ERROR_MESSAGE);
    }

    @Override
    public boolean computeCondition() {
        return true;
    }

    // Decodes an obfuscated string constant.
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x72);
        }
        return chars;
    }

    /**
     * Rewrites the array in place: character i is XORed with seed XOR one of seven keys chosen by
     * i mod 7, and the resulting string is interned.
     */
    private static String unmask(int seed, char[] xored) {
        for (int i = 0; i < xored.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 34;
                    break;
                case 4:
                    key = 22;
                    break;
                case 5:
                    key = 79;
                    break;
                default:
                    key = 114;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (seed ^ key));
        }
        return new String(xored).intern();
    }

    /**
     * Built once when the class loads, before any evaluation uses it.
     */
    private static final String ERROR_MESSAGE = unmask(6, toKeyChars(""));
}
