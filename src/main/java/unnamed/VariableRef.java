/*
 * A viewer node for a variable at a ClassLocation. It displays its name, or label3 when that is
 * set (wrapped in parentheses if requested). It is expandable only when label3 is present.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class VariableRef extends ViewerNode {
  private final String name;
  private final String label3;
  private final boolean parenthesized;
  private ObjectType type;
  private boolean flag;
  final DebugSession2 debugSession;

  VariableRef(DebugSession2 session, ClassLocation node, ObjectType type, String name, String label3, boolean paren) {
    super(session, null);
    this.debugSession = session;
    this.value = node;
    this.type = type;
    this.name = name;
    this.label3 = label3;
    this.parenthesized = paren;
    this.expandable = label3 != null;
  }

  @Override
  public DisplayNode createPresentation(DebugSession3 session, boolean truncate, boolean limited, boolean dim, Applicability direction) {
    DisplayNode node = super.createPresentation(session, truncate, limited, dim, direction);
    // With label3 absent, the name is shown. Otherwise label3 is shown, for example "(x)" when
    // parenthesized.
    node.setText(label3 == null ? name : (parenthesized ? "(" + label3 + ")" : label3));
    return node;
  }

  @Override
  public void prepare(DebugSession3 session) {
    // Passes the current flag into update. setFlag turns it on and reset turns it off, so it
    // affects every prepare between those two calls.
    update(session, Applicability.NOT_APPLICABLE, false, false, flag, null, null, false, null);
  }

  @Override
  public void reset() {
    flag = false;
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public Key getDecoration() {
    return null;
  }

  public void setFlag() {
    this.flag = true;
  }
}
