package unnamed;

/**
 * Base class for reference evaluators.
 */
abstract class ReferenceEvaluator extends Evaluator {

   protected String referenceName;

   protected ReferenceEvaluator(String referenceName, EvalScope<?> scope) {
      super(scope);
      this.referenceName = referenceName;
   }

   @Override
   public EvalValue computeValue() throws EvaluationException, EvaluatorException {
      return this.resolveReference(true).getResult();
   }

   public abstract ValueTarget resolveReference(boolean forValue) throws EvaluationException, EvaluatorException;

   public abstract boolean isResolved();
}
