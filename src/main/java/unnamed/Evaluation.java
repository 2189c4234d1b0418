/*
 * Base for statements; evaluate returns a StatementResult, with null meaning there is nothing to
 * pass on.
 */
package unnamed;

public abstract class Evaluation extends ContextBase {
    public Evaluation() {
    }

    public Evaluation(ParseBuffer source) {
        super(source);
    }

    public abstract StatementResult evaluate() throws EvaluationException;
}
