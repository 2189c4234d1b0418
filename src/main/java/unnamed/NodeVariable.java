/*
 * Adapts a ClassLocation to the LocalVariable interface. Name, type and argument status all come
 * from the wrapped node, and type and argument status are cached after the first call.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.Type;

public class NodeVariable implements LocalVariable {
  private final ClassLocation node;
  private Type type;
  private boolean argumentKnown;
  private boolean argument;

  public NodeVariable(ClassLocation node) {
    this.node = node;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof NodeVariable)) return false;
    NodeVariable variable = (NodeVariable) other;
    // Hash codes are compared first and come from the node, so this agrees with hashCode: two
    // variables are equal only when their nodes are the same object or equal.
    return variable.hashCode() == hashCode() && (other == this || node == variable.node || node.equals(variable.node));
  }

  @Override
  public String getName() {
    return node.getName();
  }

  @Override
  public Object getNativeLocalVariable() {
    return node;
  }

  @Override
  public Type getType(DebugContext context) {
    // A null type from the node is not cached, so it is fetched again on the next call.
    if (type != null) return type;
    type = node.getType();
    return type;
  }

  @Override
  public int hashCode() {
    return node.hashCode();
  }

  @Override
  public boolean isArgument() {
    // A separate flag is needed because a cached false result cannot be told apart from an unset
    // field.
    if (argumentKnown) return argument;
    argument = node.isStaticMember();
    argumentKnown = true;
    return argument;
  }
}
