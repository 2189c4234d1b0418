/*
 * Wraps a byte as a primitive value. Each conversion builds a new wrapper of the target kind on
 * the same context, except asByte, which returns this instance. toMirror creates the matching
 * value in the debuggee through the context's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

class ByteValue extends PrimitiveValue3 {
   final EvaluationContext context;
   private final byte value;

   ByteValue(EvaluationContext ctx, byte value) {
      super(ctx, ctx.findType(TYPE_NAME));
      this.context = ctx;
      this.value = value;
   }

   @Override
   public ByteValue asByte() {
      return this;
   }

   @Override
   public CharValue2 asChar() {
      return new CharValue2(context, (char)value);
   }

   @Override
   public IntLiteral asInt() {
      // Widening keeps the sign, so -1 stays -1 here and in asLong, asFloat and asDouble.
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
      // Byte to short widens exactly, so -128 stays -128.
      return new ShortLiteral(context, (short)value);
   }

   @Override
   public String typeName() {
      return "";
   }

   @Override
   public Value toMirror() {
      // Uses the byte overload of mirrorOf, so the debuggee value is a byte, not an int.
      return context.virtualMachine.mirrorOf(value);
   }

   @Override
   public String asString() {
      // Decimal text with the sign, e.g. -5 gives "-5"; toString gives the same text.
      return Integer.toString(value);
   }

   @Override
   public String toString() {
      return String.valueOf(value);
   }

   /**
    * The type name is built once at class load with this file's key and masks.
    */
   private static final String TYPE_NAME = decode(56, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x3c;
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
            mask = 15;
            break;
         case 1:
            mask = 54;
            break;
         case 2:
            mask = 75;
            break;
         case 3:
            mask = 44;
            break;
         case 4:
            mask = 47;
            break;
         case 5:
            mask = 19;
            break;
         default:
            mask = 60;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
