package solsavo.viewer.jgrdi;

/**
 * The result of an evaluation: the value and its static type, and whether
 * its text needs parentheses when used inside another expression.
 */
public class ValueAndType {
  private final Value value;
  private final Type type;
  private final boolean needParen;

  public ValueAndType(Value value, Type type, boolean needParen) {
    this.value = value;
    this.type = type;
    this.needParen = needParen;
  }

  public Value getValue() {
    return value;
  }
}
