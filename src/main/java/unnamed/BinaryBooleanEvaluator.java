/*
 * Base for two-operand boolean evaluators. It keeps both operand evaluators, the operator text and
 * a construction-time boolean that isFlagSet reports. computeFlag is true only when both operands'
 * flags are true.
 */
package unnamed;

abstract class BinaryBooleanEvaluator extends Evaluator {
   protected Evaluator left;
   protected Evaluator right;
   protected String operator;
   protected boolean shortCircuit;

   protected BinaryBooleanEvaluator(Evaluator left, Evaluator right, String operator, TreeNode<?> scope, boolean setFlag) {
      super(scope);
      this.left = left;
      this.right = right;
      this.operator = operator;
      shortCircuit = setFlag;
      // The flag is set to true whatever the setFlag argument is; that argument is stored only in
      // shortCircuit.
      this.setFlag(true);
   }

   @Override
   public boolean computeFlag() throws EvaluationException {
      return left.getFlag() && right.getFlag();
   }

   @Override
   public boolean isFlagSet() {
      return shortCircuit;
   }
}
