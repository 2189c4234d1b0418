/*
 * Assigns by storing the value under a fixed key in the context's values collection, with no JDI
 * call.
 */
package unnamed;

import com.sun.jdi.Value;

class MapValueSetter extends PropertySetter {

    private final String key;
    final EvaluationContext outer;

    MapValueSetter(EvaluationContext context, String key) {
        this.outer = context;
        this.key = key;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        outer.values.put(key, value);
    }
}
