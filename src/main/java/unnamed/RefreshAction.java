/*
 * Packages one pending refresh as a DebugFilter. The constructor captures the session, a node and
 * its copy, a change notifier and two flags. accept later hands them unchanged, with the supplied
 * DebugContext, to DebugSession.refresh. toString yields a label built once when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class RefreshAction implements DebugFilter {
  final DebugSession session;
  final DataNode node;
  final DataNode nodeCopy;
  final ChangeNotifier notifier;
  final boolean childrenOnly;
  final boolean reset;
  
  RefreshAction(final DebugSession session, final DataNode node, final DataNode nodeCopy, final ChangeNotifier notifier, final boolean childrenOnly, final boolean reset) {
    this.session = session;
    this.node = node;
    this.nodeCopy = nodeCopy;
    this.notifier = notifier;
    this.childrenOnly = childrenOnly;
    this.reset = reset;
  }
  
  @Override
  public boolean accept(final DebugContext context) {
    this.session.refresh(context, this.node, this.nodeCopy, this.notifier, this.childrenOnly, this.reset);
    // Always true once refresh returns, whatever it did, unless it throws.
    return true;
  }
  
  @Override
  public String toString() {
    return label;
  }
  private static final int[] xorKeys = { 106, 115, 19, 95, 91, 33, 4 };
  private static final String label = xorDecode(79, toCharArrayXor(""));
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 4)} : chars;
  }
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    // Each char at i is XORed in place with start ^ xorKeys[i % 7], so the mask repeats every
    // seven chars, and the result is interned.
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }
}
