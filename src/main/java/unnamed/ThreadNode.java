/*
 * Wraps a JDI thread as a tree entry whose display text is rebuilt on each update. The constructor
 * reads only the unique id and the daemon flag, so getOwner, getName and toString return null, and
 * isRunning false, until update runs. update stores the group and rereads the name. It then
 * composes the label from a status word, a suspension or monitor note and the owned monitors, and
 * returns whether the label differs from the previous one.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

public final class ThreadNode implements TimedTask, EntryItem, SessionItem {

  /**
   * 包裹的线程对象
   */
  private final ThreadReference thread;
  /**
   * 该线程所属的线程组
   */
  private ThreadGroupNode group;
  /**
   * True when the thread has no positive counter; isRunning returns this flag.
   */
  private boolean leaf;
  /**
   * toString 返回的描述文本
   */
  private String label;
  /**
   * 被包裹的线程对象的名称
   */
  private String name;
  /**
   * 线程 ID 值
   */
  private final long uniqueId;
  /**
   * 是否后台运行
   */
  private final boolean daemon;
  private final long tag;
  
  public ThreadNode(final ThreadReference thread, final long tag) {
    this.thread = thread;
    this.tag = tag;
    this.uniqueId = TypeNames.getUniqueId(this.thread);
    this.daemon = TypeNames.isDaemon(this.thread);
  }

  public ThreadReference getThread() {
    return this.thread;
  }

  @Override
  public TimedEntry getOwner() {
    return this.group;
  }

  @Override
  public boolean isRunning() {
    return this.leaf;
  }

  @Override
  public String toString() {
    return this.label;
  }

  public boolean update(
      final ThreadGroupNode group,
      final Counter counter,
      final SuspendReason reason,
      final boolean waitingOnMonitor,
      final boolean enteringMonitor) {
    // A null counter or a value of 0 or below marks the node as a leaf; for example, a counter of
    // 2 makes leaf false and selects the suspension branch below.
    this.leaf = counter == null || counter.getValue() <= 0;
    
    this.group = group;
    this.name = TypeNames.getName(thread);
    final StringBuilder temp = new StringBuilder(this.name);
    temp.append(strings[6]).append(this.uniqueId).append(')').append(strings[2]).append(describeStatus(this.thread)).append("");
    if (!this.leaf) {
      // NOT_SUSPENDED_BY_EVENT is treated like no reason, so the thread's own monitor wait is
      // queried instead; the waitingOnMonitor argument is used only when leaf is true.
      if (reason != null && reason != SuspendReason.NOT_SUSPENDED_BY_EVENT) {
        temp.append(strings[9]).append(reason).append("");
      } else if (TypeNames.isWaitingOnMonitor(this.thread)) {
        temp.append(strings[15]);
      } else {
        temp.append(strings[1]);
      }
    } else if (waitingOnMonitor) {
      temp.append(strings[3]);
    } else if (enteringMonitor) {
      temp.append(strings[12]);
    }
    final String temp2 = describeOwnedMonitors(this.thread);
    if (!temp2.isEmpty()) {
      temp.append(" ");
      temp.append(temp2);
    }
    final String label = temp.toString();
    // The first call always reports a change, since label starts as null and equals(null) is
    // false.
    final boolean changed = !label.equals(this.label);
    this.label = label;
    return changed;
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
  public boolean isPaused() {
    return this.daemon;
  }

  @Override
  public long getEndTime() {
    return this.tag;
  }
  
  private static final int[] xorKeys = { 94, 85, 108, 80, 111, 62, 106 };
  private static final String[] strings;
  static {
    // decodes two packed strings of length-prefixed segments
    final String[] decoded = new String[16];
    // Each pass reads segments from packed: the first segment has a fixed length, and each later
    // one is preceded by a char holding its length. With a first length of 7, pos goes from -1 to
    // 0, chars 0 to 6 are decoded, pos becomes 7, the char at 7 gives the next length, and the
    // next segment starts at 8. One second pass runs with its own first length and key.
    int count = 0;
    String packed = "";
    int length = packed.length();
    int segmentLength = 7;
    int pos = -1;
    int key = 119;
    boolean lastPart = false;
    while (true) {
      pos++;
      final String segment = packed.substring(pos, Math.min(pos + segmentLength, packed.length()));
      decoded[count++] = xorDecode(key, toCharArrayXor(segment));
      pos += segmentLength;
      if (pos < length) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      length = packed.length();
      segmentLength = 14;
      pos = -1;
      key = 68;
    }
    strings = decoded;
  }
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 106)} : chars;
  }
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }

  /**
   * Maps TypeNames.getStatus codes 0 to 5 to fixed words; any other code, such as a negative one,
   * gets strings[14].
   */
  private static String describeStatus(final ThreadReference thread) {
    final int status = TypeNames.getStatus(thread);
    if (status == 0) {
      return strings[5];
    }
    else if (status == 1) {
      return strings[8];
    }
    else if (status == 2) {
      return strings[4];
    }
    else if (status == 3) {
      return strings[11];
    }
    else if (status == 4) {
      return strings[0];
    }
    else if (status == 5) {
      return strings[7];
    }
    return strings[14];
  }

  private static String describeOwnedMonitors(final ThreadReference thread) {
    final List ownedMonitors = TypeNames.getOwnedMonitors(thread);
    // With no owned monitors the method returns an empty string at once, so a contended monitor
    // alone is not shown.
    if (ownedMonitors.isEmpty()) {
      return "";
    }
    final StringBuilder temp = new StringBuilder();
    for (int i = 0; i < ownedMonitors.size(); ++i) {
      final ObjectReference mon = (ObjectReference) ownedMonitors.get(i);
      if (i > 0) {
        temp.append(" ");
      }
      temp.append(TypeNames.getUniqueId(mon));
    }
    final ObjectReference contended = TypeNames.getContendedMonitor(thread);
    // The contended monitor's id follows the owned ids, after its own fixed prefix.
    if (contended != null) {
      temp.append(strings[10]).append(TypeNames.getUniqueId(contended)).append("");
    }
    return temp.length() > 0 ? strings[13] + temp : "";
  }
}
