package unnamed;

import com.sun.jdi.Value;

class BooleanValue2 extends Value2 {
   boolean value;
   final EvaluationContext context;

   BooleanValue2(EvaluationContext ctx, boolean val) {
      super(ctx, ctx.findType(TYPE_NAME));
      this.context = ctx;
      this.value = val;
   }

   @Override
   public String typeName() {
      return "";
   }

   @Override
   public Value toMirror() {
      return context.virtualMachine.mirrorOf(value);
   }

   public void negate() {
      value = !value;
   }

   @Override
   public String asString() {
      return Boolean.valueOf(value).toString();
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   private static final String TYPE_NAME = decode(64, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 6;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 103;
            break;
         case 1:
            mask = 104;
            break;
         case 2:
            mask = 28;
            break;
         case 3:
            mask = 7;
            break;
         case 4:
            mask = 77;
            break;
         case 5:
            mask = 120;
            break;
         default:
            mask = 6;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
