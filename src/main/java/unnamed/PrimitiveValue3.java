/*
 * Base for primitive values. Each subclass must supply conversions to the seven wrapper kinds
 * below. ByteValue and CharValue2 build a new wrapper for each other kind and return themselves
 * for their own kind.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class PrimitiveValue3 extends Value2 {
   final EvaluationContext context;

   PrimitiveValue3(EvaluationContext ctx, Type type) {
      super(ctx, type);
      this.context = ctx;
   }

   public abstract ByteValue asByte();

   public abstract CharValue2 asChar();

   public abstract IntLiteral asInt();

   public abstract LongLiteral asLong();

   public abstract FloatLiteral asFloat();

   public abstract DoubleLiteral asDouble();

   public abstract ShortLiteral asShort();
}
