/*
 * Executes a loop: an optional initializer runs once, then the body repeats with an optional
 * updater after each pass, inside a scope that is entered and exited only when tracked is set.
 * checkCondition decides whether the condition is tested before each body pass, as in while or
 * for, or after the updater, as in do-while. Depending on their type and label, body results end
 * the loop, are passed outward, or let it continue. The owner's interrupt flag is checked on every
 * pass.
 */
package unnamed;

public final class IteratingLookup extends Evaluation {
    private final Evaluation initializer;
    private final CachedExpression condition;
    private final boolean checkCondition;
    private final Evaluation body;
    private final Evaluation updater;
    private final boolean tracked;
    final EvaluationContext outer;
    /**
     * Set by NameMatchFilter when this loop is wrapped under a name; a NamedString whose value is
     * null or equals this label makes the loop go on to the updater.
     */
    String label;

    IteratingLookup(EvaluationContext owner, CachedExpression condition, Evaluation body,
                    boolean checkCondition, Evaluation initializer, Evaluation updater,
                    boolean tracked) {
        this.outer = owner;
        this.condition = condition;
        this.body = body;
        this.checkCondition = checkCondition;
        this.initializer = initializer;
        this.updater = updater;
        this.tracked = tracked;
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        // The scope is exited in the finally block, so it is left even when an exception or an
        // early return ends the loop.
        if (tracked) outer.enterScope();
        try {
            if (initializer != null) {
                StatementResult result = initializer.evaluate();
                // A non-null initializer result ends the statement before any iteration.
                if (result != null) return result;
            }
            while (true) {
                if (outer.interruptFlag.get()) {
                    throw new EvaluationException(outer, LOOP_LIMIT_MESSAGE);
                }
                if (checkCondition && condition != null) {
                    BooleanLiteral flag = (BooleanLiteral) outer.wrapValue(condition.getValue());
                    if (!flag.value) break;
                }
                StatementResult bodyResult = body.evaluate();
                if (bodyResult != null) {
                    // A StringValue with a null value ends this loop with null; one that carries a
                    // value is returned outward.
                    if (bodyResult instanceof StringValue) {
                        StringValue label = (StringValue) bodyResult;
                        if (label.getValue() == null) return null;
                        return bodyResult;
                    }
                    if (bodyResult instanceof NamedString) {
                        NamedString named = (NamedString) bodyResult;
                        String target = named.getValue();
                        // a result naming another label is passed on; otherwise this loop continues
                        if (target != null && !target.equals(label)) return bodyResult;
                    } else {
                        // Any other result type ends the loop and is returned unchanged.
                        return bodyResult;
                    }
                }
                if (updater != null) {
                    StatementResult updateResult = updater.evaluate();
                    if (updateResult != null) return updateResult;
                }
                // In do-while mode the condition is checked for the first time only after one body
                // pass and one update.
                if (!checkCondition && condition != null) {
                    BooleanLiteral flag = (BooleanLiteral) outer.wrapValue(condition.getValue());
                    if (!flag.value) break;
                }
            }
            return null;
        } finally {
            if (tracked) outer.exitScope();
        }
    }

    // Decodes an obfuscated string constant.
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x25);
        }
        return chars;
    }

    /**
     * Character i is XORed in place with seed XOR a key chosen by i mod 7, and the resulting
     * string is interned.
     */
    private static String unmask(int seed, char[] xored) {
        for (int i = 0; i < xored.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 80;
                    break;
                case 4:
                    key = 20;
                    break;
                case 5:
                    key = 26;
                    break;
                default:
                    key = 37;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (seed ^ key));
        }
        return new String(xored).intern();
    }

    private static final String LOOP_LIMIT_MESSAGE = unmask(56, toKeyChars(""));
}
