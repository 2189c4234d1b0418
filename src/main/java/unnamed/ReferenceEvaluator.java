/*
 * Evaluating a reference means resolving it for value and taking the result from the target it
 * yields. Subclasses define the resolution and report whether it has happened.
 */
package unnamed;

/**
 * Base class for reference evaluators.
 */
abstract class ReferenceEvaluator extends Evaluator {

   protected String referenceName;

   protected ReferenceEvaluator(String referenceName, TreeNode<?> scope) {
      super(scope);
      this.referenceName = referenceName;
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      // Passes true to request resolution for reading a value.
      return this.resolveReference(true).getResult();
   }

   public abstract ValueTarget resolveReference(boolean forValue) throws EvaluationException;

   public abstract boolean isResolved();
}
