/*
 * Resolution creates a new NamedValue for the stored name on each call and passes it through the
 * inherited filter.
 */
package unnamed;

import java.util.Collection;

class NameEvaluator extends ExcludingLookup {

   private final String name;
   final EvaluationContext context;

   NameEvaluator(EvaluationContext ctx, Collection history, String name, TreeNode<?> scope) {
      super(ctx, history, scope);
      this.name = name;
      this.context = ctx;
   }

   @Override
   public LookupResult resolve() {
      return filter(new NamedValue(name));
   }
}
