/*
 * Wraps a char as a primitive value. Each conversion builds a new wrapper on the same context,
 * except asChar, which returns this instance. toMirror creates a debuggee char through the
 * context's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

class CharValue2 extends PrimitiveValue3 {
   private final char value;
   final EvaluationContext context;

   CharValue2(EvaluationContext ctx, char value) {
      super(ctx, ctx.findType(TYPE_NAME));
      context = ctx;
      this.value = value;
   }

   @Override
   public ByteValue asByte() {
      return new ByteValue(context, (byte)value);
   }

   @Override
   public CharValue2 asChar() {
      return this;
   }

   @Override
   public IntLiteral asInt() {
      return new IntLiteral(context, value);
   }

   @Override
   public LongLiteral asLong() {
      return new LongLiteral(context, value);
   }

   @Override
   public FloatLiteral asFloat() {
      return new FloatLiteral(context, value);
   }

   @Override
   public DoubleLiteral asDouble() {
      return new DoubleLiteral(context, value);
   }

   @Override
   public ShortLiteral asShort() {
      return new ShortLiteral(context, (short)value);
   }

   @Override
   public Value toMirror() {
      return context.virtualMachine.mirrorOf(value);
   }

   @Override
   public String typeName() {
      return "";
   }

   @Override
   public String asString() {
      // The one-character text of the value, the same as toString; it is not the numeric code.
      return Character.valueOf(value).toString();
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   /**
    * The type name is built once at class load with this file's key and masks.
    */
   private static final String TYPE_NAME = decode(76, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x19;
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
            mask = 7;
            break;
         case 1:
            mask = 71;
            break;
         case 2:
            mask = 127;
            break;
         case 3:
            mask = 112;
            break;
         case 4:
            mask = 100;
            break;
         case 5:
            mask = 87;
            break;
         default:
            mask = 25;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
