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

   public abstract IntValue asInt();

   public abstract LongValue asLong();

   public abstract FloatValue asFloat();

   public abstract DoubleValue asDouble();

   public abstract ShortValue asShort();
}
