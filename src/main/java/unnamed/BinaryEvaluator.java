/*
 * Evaluates one binary operator on two debugger values, after Java's own rules. The result type
 * comes from the subclass's resolveType, is worked out once from the two operand types and then
 * cached. computeValue reads both operands and first handles == and != between references. It then
 * wraps both values through the shared context and tries, in turn, string concatenation and
 * reference equality, boolean operators, and finally numeric operators, whose width is chosen by
 * rank.
 */
package unnamed;

import com.sun.jdi.Type;

/**
 * A binary operator on two operands; the subclass names the result type.
 */
abstract class BinaryEvaluator extends BinaryBooleanEvaluator {
   final EvaluationContext context;

   protected BinaryEvaluator(EvaluationContext ctx, Evaluator left, Evaluator right, String operator, TreeNode<?> scope, boolean setFlag) {
      super(left, right, operator, scope, setFlag);
      // The context is used to build every result literal and every EvaluationException.
      this.context = ctx;
   }

   public abstract Type resolveType(Type leftType, Type rightType);

   @Override
   public Type getType() {
      // The type stays null until first asked for, and the operand types are only fetched then.
      if (type == null) {
         setType(resolveType(left.getType(), right.getType()));
      }
      return type;
   }

   @Override
   public TypedValue computeValue() throws EvaluationException {
      TypedValue leftValue = left.getValue();
      TypedValue rightValue = right.getValue();
      if ((operator.equals("==") || operator.equals("!=")) && !isPrimitive(leftValue) && !isPrimitive(rightValue)) {
         // two references (null among them) are compared as they are, not unboxed
         return new BooleanLiteral(context, leftValue.equals(rightValue) == operator.equals("=="));
      }
      TypedValue a = context.wrapValue(leftValue);
      TypedValue b = context.wrapValue(rightValue);
      // One operand is still not primitive after wrapping, so only "+", "==" and "!=" apply here
      // and any other operator throws.
      if (!isPrimitive(a) || !isPrimitive(b)) {
         if (operator.equals("+")) {
            // Concatenation starts from a buffer made of a and appends each char of b's string
            // form.
            CharBuffer text = context.wrapCharBuffer(a);
            for (char c : b.asString().toCharArray()) {
               text.append(c);
            }
            return text;
         }
         switch (operator) {
            case "==": return new BooleanLiteral(context, a.equals(b));
            case "!=": return new BooleanLiteral(context, !a.equals(b));
            default: throw new EvaluationException(context, context.unsupportedMessage());
         }
      }
      // Only a is tested here, and b is cast as a boolean by booleanOf. For booleans "!=" is the
      // same as "^".
      if (a instanceof BooleanLiteral) {
         boolean x = booleanOf(a);
         boolean y = booleanOf(b);
         switch (operator) {
            case "&": return new BooleanLiteral(context, x & y);
            case "|": return new BooleanLiteral(context, x | y);
            case "^": case "!=": return new BooleanLiteral(context, x ^ y);
            case "==": return new BooleanLiteral(context, x == y);
            default: throw new EvaluationException(context, context.unsupportedMessage());
         }
      }
      // The wider rank of the two decides the arithmetic, as Java promotes operands. For a long 3
      // and an int 2 the rank is 1, so they are compared as longs. For an int and a float the rank
      // is 2, so they are compared as doubles.
      int rank = Math.max(rank(a), rank(b));
      switch (operator) {
         case "<": return new BooleanLiteral(context, rank <= 1 ? longOf(a) < longOf(b) : doubleOf(a) < doubleOf(b));
         case ">": return new BooleanLiteral(context, rank <= 1 ? longOf(a) > longOf(b) : doubleOf(a) > doubleOf(b));
         case "<=": return new BooleanLiteral(context, rank <= 1 ? longOf(a) <= longOf(b) : doubleOf(a) <= doubleOf(b));
         case ">=": return new BooleanLiteral(context, rank <= 1 ? longOf(a) >= longOf(b) : doubleOf(a) >= doubleOf(b));
         case "==": return new BooleanLiteral(context, rank <= 1 ? longOf(a) == longOf(b) : doubleOf(a) == doubleOf(b));
         case "!=": return new BooleanLiteral(context, rank <= 1 ? longOf(a) != longOf(b) : doubleOf(a) != doubleOf(b));
         // A shift takes its result type from the left operand alone, and the right operand is
         // only a distance.
         case "<<": case ">>": case ">>>": return shift(a, longOf(b));
         default: break;
      }
      // For float and double an operator outside these cases breaks out and reaches the final
      // throw.
      if (rank == 3) {
         double x = doubleOf(a), y = doubleOf(b);
         switch (operator) {
            case "+": return new DoubleLiteral(context, x + y);
            case "-": return new DoubleLiteral(context, x - y);
            case "*": return new DoubleLiteral(context, x * y);
            case "/": return new DoubleLiteral(context, x / y);
            case "%": return new DoubleLiteral(context, x % y);
            default: break;
         }
      } else if (rank == 2) {
         // Float operands are read as doubles and narrowed back to float before the operation.
         float x = (float) doubleOf(a), y = (float) doubleOf(b);
         switch (operator) {
            case "+": return new FloatLiteral(context, x + y);
            case "-": return new FloatLiteral(context, x - y);
            case "*": return new FloatLiteral(context, x * y);
            case "/": return new FloatLiteral(context, x / y);
            case "%": return new FloatLiteral(context, x % y);
            default: break;
         }
      } else {
         long x = longOf(a), y = longOf(b);
         // Only integer division and remainder by zero fail; for float and double they yield
         // infinity or NaN.
         if (y == 0 && (operator.equals("/") || operator.equals("%"))) {
            throw new EvaluationException(context, ArithmeticException.class.getName());
         }
         long r;
         switch (operator) {
            // These results are worked in long and cut to int at the return when the rank is 0.
            // For example, 2147483647 + 1 gives 2147483648L, which the int cast turns into
            // -2147483648, as int addition would.
            case "+": r = x + y; break;
            case "-": r = x - y; break;
            case "*": r = x * y; break;
            case "/": r = rank == 1 ? x / y : (int) x / (int) y; break;
            case "%": r = x % y; break;
            case "&": r = x & y; break;
            case "|": r = x | y; break;
            case "^": r = x ^ y; break;
            default: throw new EvaluationException(context, context.unsupportedMessage());
         }
         // A long result is kept at rank 1; at rank 0 it is narrowed to int.
         return rank == 1 ? new LongLiteral(context, r) : new IntLiteral(context, (int) r);
      }
      throw new EvaluationException(context, context.unsupportedMessage());
   }

   /**
    * Java masks the distance to six bits for a long and to five bits for an int. So for an int, 1
    * << 33 gives 2.
    */
   private TypedValue shift(TypedValue a, long distance) {
      if (rank(a) == 1) {
         long x = longOf(a);
         switch (operator) {
            case "<<": return new LongLiteral(context, x << distance);
            case ">>": return new LongLiteral(context, x >> distance);
            default: return new LongLiteral(context, x >>> distance);
         }
      }
      int x = (int) longOf(a);
      switch (operator) {
         case "<<": return new IntLiteral(context, x << distance);
         case ">>": return new IntLiteral(context, x >> distance);
         default: return new IntLiteral(context, x >>> distance);
      }
   }

   private static boolean isPrimitive(TypedValue value) {
      // A value counts as primitive when it is a LiteralValue or a Value2.
      return value instanceof LiteralValue || value instanceof Value2;
   }

   private static boolean booleanOf(TypedValue value) {
      return ((BooleanLiteral) value).value;
   }

   /** 3 double, 2 float, 1 long, 0 int or narrower */
   private static int rank(TypedValue value) {
      // Any value that is not one of these three literals, such as a char, byte or short, gets
      // rank 0.
      if (value instanceof DoubleLiteral) {
         return 3;
      } else if (value instanceof FloatLiteral) {
         return 2;
      } else if (value instanceof LongLiteral) {
         return 1;
      }
      return 0;
   }

   private static double doubleOf(TypedValue value) {
      // A PrimitiveValue3 is converted directly; any other value is cast to PrimitiveValue2.
      if (value instanceof PrimitiveValue3) {
         return ((PrimitiveValue3) value).asDouble().value;
      }
      return ((PrimitiveValue2) value).asDouble().value;
   }

   private static long longOf(TypedValue value) {
      if (value instanceof PrimitiveValue3) {
         return ((PrimitiveValue3) value).asLong().value;
      }
      return ((PrimitiveValue2) value).asLong().value;
   }
}
