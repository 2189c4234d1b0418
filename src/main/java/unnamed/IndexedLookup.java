/*
 * Runs a switch-like dispatch. It evaluates the selector, finds a starting index from the value's
 * string form or from the value itself, and falls back to the default index. It then evaluates
 * alternatives from that index onward until one gives a result, so cases fall through. A
 * StringValue result whose value is null ends the dispatch with null, and any other non-null
 * result is returned. The owner's interrupt flag is checked before each alternative.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.Map;

public final class IndexedLookup extends Evaluation {
    final EvaluationContext outer;
    private final CachedExpression source;
    private final List<? extends Evaluation> alternatives;
    private final Map<TypedValue, Integer> indexByValue;
    private final Map<String, Integer> indexByName;
    private final Integer defaultIndex;
    private final boolean enumType;
    private final boolean primitive;

    IndexedLookup(EvaluationContext owner, CachedExpression source, List alternatives, Map indexByValue,
                  Map indexByName, Integer defaultIndex) {
        this.outer = owner;
        this.source = source;
        this.alternatives = alternatives;
        this.indexByValue = indexByValue;
        this.indexByName = indexByName;
        this.defaultIndex = defaultIndex;
        // The selector kind is fixed once here from its static type, so evaluate only tests the
        // two booleans.
        Type type = this.source.getType();
        this.enumType = type instanceof ClassType && ((ClassType) type).isEnum();
        this.primitive = EvaluationContext.isPrimitive(type);
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        TypedValue value = source.getValue();
        Integer index;
        if (enumType) {
            // A null enum selector throws with the owner's null message instead of going to the
            // default.
            if (value.getValue() == null) throw new EvaluationException(outer, outer.nullMessage());
        } else if (!primitive) {
            value = outer.wrapValue(value);
        }
        if (primitive) {
            if (((ObjectOperand) value).reference == null) throw new EvaluationException(outer, outer.nullMessage());
            String name = value.asString();
            // The name table is keyed by the value's asString form; for example, a selector whose
            // string form is "A" starts at indexByName.get("A").
            index = indexByName.get(name);
        } else {
            index = indexByValue.get(value);
        }
        // With no match and no default, no alternative runs and the result is null.
        if (index == null) index = defaultIndex;
        if (index == null) return null;

        int i = index;
        while (i < alternatives.size()) {
            if (outer.interruptFlag.get()) {
                throw new EvaluationException(outer, OVERFLOW_MESSAGE);
            }
            Evaluation alt = alternatives.get(i);
            StatementResult result = alt.evaluate();
            // A null result means the alternative finished normally, so execution falls through to
            // the next index.
            if (result != null) {
                if (result instanceof StringValue) {
                    StringValue str = (StringValue) result;
                    if (str.getValue() == null) return null;
                }
                return result;
            }
            i++;
        }
        return null;
    }

    // Decodes an obfuscated string constant.
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x5a);
        }
        return chars;
    }

    private static String unmask(int seed, char[] xored) {
        for (int i = 0; i < xored.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 49;
                    break;
                case 4:
                    key = 23;
                    break;
                case 5:
                    key = 104;
                    break;
                default:
                    key = 90;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (seed ^ key));
        }
        return new String(xored).intern();
    }

    private static final String OVERFLOW_MESSAGE = unmask(101, toKeyChars(""));
}
