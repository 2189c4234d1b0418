package unnamed;

final class ComparisonEvaluator extends BinaryBooleanEvaluator {
   final EvaluationContext context;

   ComparisonEvaluator(EvaluationContext ctx, Evaluator left, Evaluator right, String operator, TreeNode<?> scope) {
      super(left, right, operator, scope, false);
      this.context = ctx;
      this.setType(ctx.findType(KEYS[0]));
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      BooleanLiteral leftVal = (BooleanLiteral)context.wrapValue(left.getValue());
      if(operator.equals(KEYS[2])) {
         if(!leftVal.value) {
            return new BooleanLiteral(context, false);
         }
      } else if(operator.equals(KEYS[1]) && leftVal.value) {
         return new BooleanLiteral(context, true);
      }

      // the left operand alone does not decide the result
      BooleanLiteral rightVal = (BooleanLiteral)context.wrapValue(right.getValue());
      return new BooleanLiteral(context, rightVal.value);
   }

   private static final String[] KEYS;

   static {
      // packed strings, each chunk preceded by its length
      String[] keys = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0007';
      int offset = -1;

      while(true) {
         ++offset;
         String key = decode(96, toChars(packed.substring(offset, Math.min(offset + chunkLength, packed.length()))));
         keys[count++] = key;
         if((offset += chunkLength) >= length) {
            break;
         }
         chunkLength = packed.charAt(offset);
      }

      KEYS = keys;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x43;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 100;
            break;
         case 1:
            mask = 35;
            break;
         case 2:
            mask = 109;
            break;
         case 3:
            mask = 71;
            break;
         case 4:
            mask = 58;
            break;
         case 5:
            mask = 15;
            break;
         default:
            mask = 67;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
