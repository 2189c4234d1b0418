/*
 * Returns the same value object on every evaluation. The type is copied from that value at
 * construction, and the flag is fixed by the constructor.
 */
package unnamed;

/**
 * Holds a single predefined value.
 */
class ValueHolderEvaluator extends Evaluator {

   private final TypedValue held;
   private final boolean booleanResult;

   protected ValueHolderEvaluator(TypedValue held, TreeNode<?> scope, boolean booleanResult) {
      super(scope);
      this.held = held;
      this.booleanResult = booleanResult;
      // held is dereferenced here, so it must be non-null.
      setType(this.held.getType());
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      return held;
   }

   @Override
   public boolean computeFlag() {
      return booleanResult;
   }

}
