package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A value computed by the interpreter that makes its debuggee mirror with {@link #toMirror()}.
 */
abstract class Value2 extends TypedValue {
   final EvaluationContext context;

   Value2(EvaluationContext ctx, Type type) {
      super(type);
      this.context = ctx;
   }

   public abstract String typeName();

   public abstract Value toMirror();

   @Override
   public Value getValue() {
      return toMirror();
   }
}
