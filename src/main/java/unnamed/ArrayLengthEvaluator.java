/*
 * Evaluates an array's length. The wrapped evaluator's value is read as an object operand. A null
 * reference raises an evaluation error with the context's null message. Otherwise the length of
 * the mirrored array comes back as a new int literal. The result type is looked up once, in the
 * constructor, under a name built at class load.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayLengthEvaluator extends Evaluator {
   private final Evaluator arrayEvaluator;
   final EvaluationContext context;

   ArrayLengthEvaluator(EvaluationContext ctx, Evaluator arrayEvaluator, TreeNode<?> scope) {
      super(scope);
      this.context = ctx;
      this.arrayEvaluator = arrayEvaluator;
      // The result type is fixed here and never depends on the operand's type.
      this.setType(ctx.findType(TYPE_NAME));
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      // The cast requires the array evaluator to yield an ObjectOperand; any other value kind
      // throws ClassCastException before the null check.
      ObjectOperand arrayValue = (ObjectOperand)arrayEvaluator.getValue();
      if(arrayValue.reference == null) {
         throw new EvaluationException(context, context.nullMessage());
      } else {
         int length = TypeNames.lengthOf((ArrayReference)arrayValue.reference);
         return new IntLiteral(context, length);
      }
   }

   @Override
   public boolean computeFlag() {
      // The flag is always false for this node, whatever the operand's flag is.
      return false;
   }

   /**
    * The name is built once at class load by toChars and decode and then interned.
    */
   private static final String TYPE_NAME = decode(102, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x41;
      }
      return chars;
   }

   /**
    * Each char is XORed with key ^ mask, with the mask taken from seven values in turn by position
    * (pos % 7). The interned result lets equal names share one String instance.
    */
   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 20;
            break;
         case 1:
            mask = 83;
            break;
         case 2:
            mask = 49;
            break;
         case 3:
            mask = 13;
            break;
         case 4:
            mask = 82;
            break;
         case 5:
            mask = 51;
            break;
         default:
            mask = 65;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
