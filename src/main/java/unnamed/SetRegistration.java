/*
 * Statement that adds a name to the owner's shared name set or removes it, depending on the remove
 * flag. A null name is ignored, and the result is always null.
 */
package unnamed;

public class SetRegistration extends Evaluation {
    private final String name;
    private final boolean remove;
    final EvaluationContext outer;

    public SetRegistration(EvaluationContext owner, String name, boolean remove) {
        this.outer = owner;
        this.name = name;
        this.remove = remove;
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        if (name == null) return null;
        if (remove) {
            outer.lookups.names.remove(name);
        } else {
            outer.lookups.names.add(name);
        }
        return null;
    }
}
