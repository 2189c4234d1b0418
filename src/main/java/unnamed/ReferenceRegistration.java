/*
 * Statement that adds or removes a name-to-reference-type entry in the owner's shared contexts
 * map, depending on the unregister flag. A null name does nothing, and the result is always null,
 * so execution continues.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

public class ReferenceRegistration extends Evaluation {
    private final String name;
    private final ReferenceType type;
    private final boolean unregister;
    final EvaluationContext outer;

    public ReferenceRegistration(EvaluationContext owner, String name, ReferenceType type, boolean unregister) {
        this.outer = owner;
        this.name = name;
        this.type = type;
        this.unregister = unregister;
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        if (name == null) return null;
        if (unregister) {
            outer.lookups.contexts.remove(name);
        } else {
            outer.lookups.contexts.put(name, type);
        }
        return null;
    }
}
