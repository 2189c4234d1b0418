/*
 * Evaluates the target, wraps its value as a char buffer through the context, appends the stored
 * character and returns that buffer. The declared type is the context's array type of the target's
 * type. The flag mirrors the target's flag.
 */
package unnamed;

final class IndexAssignEvaluator extends Evaluator {
   final EvaluationContext context;
   private final Evaluator target;
   private final char index;

   IndexAssignEvaluator(EvaluationContext ctx, Evaluator left, char indexChar, TreeNode<?> scope) {
      super(scope);
      context = ctx;
      this.target = left;
      this.index = indexChar;
      this.setType(ctx.arrayTypeOf(this.target.getType()));
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      TypedValue v = target.getValue();
      CharBuffer cb = context.wrapCharBuffer(v);
      // The buffer returned by wrapCharBuffer is changed in place and then returned as the result.
      cb.append(index);
      return cb;
   }

   @Override
   public boolean computeFlag() throws EvaluationException {
      return target.getFlag();
   }
}
