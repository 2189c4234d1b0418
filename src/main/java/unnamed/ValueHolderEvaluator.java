package unnamed;

/**
 * Holds a single predefined value.
 */
class ValueHolderEvaluator extends Evaluator {

   private final EvalValue held;
   private final boolean booleanResult;

   protected ValueHolderEvaluator(EvalValue held, EvalScope<?> scope, boolean booleanResult) {
      super(scope);
      this.held = held;
      this.booleanResult = booleanResult;
      setType(this.held.getType());
   }

   @Override
   public EvalValue computeValue() throws EvaluationException {
      return held;
   }

   @Override
   public boolean computeFlag() {
      return booleanResult;
   }

}
