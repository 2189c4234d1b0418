/*
 * Wraps a JDI thread group as a tree entry linked to the node of its parent group. The name and
 * unique id are read once through TypeNames in the constructor and reused afterwards, so the
 * label, the name and the times never reflect later changes to the group. The TimedEntry accessors
 * reuse these fields: getStartTime gives the unique id, getEndTime the tag passed in, and getOwner
 * the parent node.
 */
package unnamed;

import com.sun.jdi.ThreadGroupReference;

public final class ThreadGroupNode implements TimedEntry, EntryItem {
  /**
   * 线程组，一个 JVM 可能存在多个线程组
   */
  private final ThreadGroupReference group;
  private final ThreadGroupNode parent;
  private final String label;
  private final String name;
  private final long uniqueId;
  private final long tag;

  public ThreadGroupNode(final ThreadGroupReference group, final ThreadGroupNode parent, final long tag) {
    this.group = group;
    this.parent = parent;
    this.tag = tag;
    this.name = TypeNames.getGroupName(this.group);
    this.uniqueId = TypeNames.getUniqueId(this.group);
    // The label is the name, a fixed separator string, then the id, fixed for the node's lifetime.
    this.label = this.name +  label2 + this.uniqueId + "";
  }

  public ThreadGroupReference getGroup() {
    return this.group;
  }

  @Override
  public TimedEntry getOwner() {
    return this.parent;
  }

  @Override
  public String toString() {
    return this.label;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public long getStartTime() {
    return this.uniqueId;
  }

  @Override
  public long getEndTime() {
    return this.tag;
  }
  private static final int[] xorKeys = { 117, 42, 6, 77, 92, 40, 91 };
  private static final String label2 = xorDecode(6, toCharArrayXor(""));
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 91)} : chars;
  }
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }

}
