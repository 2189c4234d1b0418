/*
 * Resolution creates a new NamedValue from the reference name given at construction and passes it
 * through the inherited filter. The waitingForThis argument is not stored.
 */
package unnamed;

import java.util.Collection;

class StringEvaluator extends ExcludingLookup {
   private final String value;
   final EvaluationContext context;

   StringEvaluator(EvaluationContext ctx, Collection history, String refName, Evaluator waitingForThis, TreeNode<?> scope) {
      super(ctx, history, scope);
      context = ctx;
      value = refName;
   }

   @Override
   public LookupResult resolve() {
      return this.filter(new NamedValue(value));
   }
}
