/*
 * A binary evaluator whose result type ignores both operand types. resolveType always returns the
 * context's type for a name built at class load. Evaluation and flags come from BinaryEvaluator,
 * which gets false as its last constructor argument.
 */
package unnamed;

import com.sun.jdi.Type;

final class GenericTypeEvaluator extends BinaryEvaluator {
   final EvaluationContext context;

   GenericTypeEvaluator(EvaluationContext ctx, Evaluator left, Evaluator rect, String subevalType, TreeNode<?> scope) {
      super(ctx, left, rect, subevalType, scope, false);
      context = ctx;
   }

   @Override
   public Type resolveType(Type leftType, Type rightType) {
      // The context is asked again on each call, so the result follows whatever findType returns
      // at that time.
      return context.findType(TYPE_NAME);
   }

   /**
    * The type name is built once at class load with this file's key and masks.
    */
   private static final String TYPE_NAME = decode(29, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x44;
      }
      return chars;
   }

   /**
    * Each char is XORed with key ^ mask, with the mask chosen by pos % 7, and the result is
    * interned.
    */
   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 62;
            break;
         case 1:
            mask = 80;
            break;
         case 2:
            mask = 71;
            break;
         case 3:
            mask = 54;
            break;
         case 4:
            mask = 63;
            break;
         case 5:
            mask = 121;
            break;
         default:
            mask = 68;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
