/*
 * Logical negation. The operand's value is wrapped as a BooleanLiteral, negated in place and
 * returned. The flag is set to true at construction, while computeFlag reports the operand's flag.
 */
package unnamed;

final class NotEvaluator extends Evaluator {
   final EvaluationContext context;
   private final Evaluator operand;

   NotEvaluator(EvaluationContext ctx, Evaluator operand, TreeNode<?> scope) {
      super(scope);
      this.context = ctx;
      this.operand = operand;
      this.setType(ctx.findType(TYPE_NAME));
      this.setFlag(true);
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      TypedValue operandValue = operand.getValue();
      // The cast requires wrapValue to return a BooleanLiteral for this operand; otherwise
      // ClassCastException.
      BooleanLiteral bval = (BooleanLiteral)context.wrapValue(operandValue);
      // negate changes the wrapped object, and that same instance is the result.
      bval.negate();
      return bval;
   }

   @Override
   public boolean computeFlag() throws EvaluationException {
      return operand.getFlag();
   }

   /**
    * The type name is built once at class load with this file's key and masks.
    */
   private static final String TYPE_NAME = decode(32, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0xe;
      }
      return chars;
   }

   /**
    * Each char is XORed with key ^ mask, with the mask picked by pos % 7, and the result is
    * interned.
    */
   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 69;
            break;
         case 1:
            mask = 9;
            break;
         case 2:
            mask = 17;
            break;
         case 3:
            mask = 52;
            break;
         case 4:
            mask = 123;
            break;
         case 5:
            mask = 102;
            break;
         default:
            mask = 14;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
