/*
 * Tries a list of lookups in order and returns the first non-null result after passing it through
 * this instance's filter. It returns null when the list is null or empty or every lookup yields
 * null. With stopWhenNull set, the whole pass runs between enterScope and exitScope. exitScope
 * sits in finally, so the scope stays balanced even when a lookup throws. Before each lookup the
 * context's interrupt flag is checked, and a raised flag aborts with an evaluation exception.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ChainedEvaluator extends ExcludingLookup {
   final EvaluationContext context;

   private final List<? extends ExcludingLookup> evaluators;
   private final boolean stopOnNull;

   ChainedEvaluator(EvaluationContext ctx, Collection history, List evaluators, boolean stopWhenNull, TreeNode<?> scope) {
      super(ctx, history, scope);
      context = ctx;
      this.evaluators = evaluators;
      stopOnNull = stopWhenNull;
   }

   @Override
   public LookupResult resolve() throws EvaluationException {
      if(stopOnNull) {
         // Paired with exitScope in the finally block; both calls depend on the same stopOnNull
         // value.
         context.enterScope();
      }

      try {
         if(evaluators != null) {
            Iterator iterator = evaluators.iterator();

            while(true) {
               if(!iterator.hasNext()) {
                  break;
               }

               ExcludingLookup eval = (ExcludingLookup)iterator.next();
               // Checked before each resolve, so a cancellation takes effect between lookups, not
               // during one.
               if(context.interruptFlag.get()) {
                  throw new EvaluationException(MESSAGE);
               }

               LookupResult result = eval.resolve();
               if(result != null) {
                  // Only the first non-null result is filtered and returned; later evaluators are
                  // never run.
                  LookupResult filtered = this.filter(result);
                  return filtered;
               }
            }
         }

         // Reached when the list is null, empty or all lookups returned null.
         LookupResult none = null;
         return none;
      } finally {
         if(stopOnNull) {
            context.exitScope();
         }

      }
   }

   /**
    * The interrupt message is built once at class load with this file's key and masks.
    */
   private static final String MESSAGE = decode(15, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x39;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 59;
            break;
         case 1:
            mask = 33;
            break;
         case 2:
            mask = 122;
            break;
         case 3:
            mask = 86;
            break;
         case 4:
            mask = 1;
            break;
         case 5:
            mask = 53;
            break;
         default:
            mask = 57;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
