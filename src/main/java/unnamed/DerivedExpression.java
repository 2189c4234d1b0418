/*
 * Expression that evaluates another expression, passes the value through the owner's wrapValue,
 * calls negate on the resulting BooleanLiteral and returns it. It is cacheable exactly when its
 * source is, and its type is looked up by name from the owner when it is built.
 */
package unnamed;

public final class DerivedExpression extends CachedExpression {
    final EvaluationContext outer;
    private final CachedExpression source;

    DerivedExpression(EvaluationContext owner, CachedExpression source, ParseBuffer scope) {
        super(scope);
        this.outer = owner;
        this.source = source;
        setType(outer.findType(TYPE_NAME));
        // Sets this expression's flag to true; getFlag reports it to callers.
        setFlag(true);
    }

    @Override
    public TypedValue evaluate() throws EvaluationException {
        TypedValue sourceValue = source.getValue();
        TypedValue resolved = outer.wrapValue(sourceValue);
        // The cast throws ClassCastException unless wrapValue yields a BooleanLiteral.
        BooleanLiteral flag = (BooleanLiteral) resolved;
        flag.negate();
        return resolved;
    }

    @Override
    public boolean computeCondition() {
        return source.isCacheable();
    }

    // Decodes an obfuscated string constant.
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x66);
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
                    key = 98;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 36;
                    break;
                case 4:
                    key = 67;
                    break;
                case 5:
                    key = 100;
                    break;
                default:
                    key = 102;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (seed ^ key));
        }
        return new String(xored).intern();
    }

    private static final String TYPE_NAME = unmask(73, toKeyChars(""));
}
