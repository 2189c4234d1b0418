/*
 * A filter that passes labels[1] to its notifier on every accept call and then accepts the
 * context; toString returns labels[0]. Both labels are decoded once at class load, and the host is
 * only stored.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingFilter implements DebugFilter {
  final DebugNotifier notifier;
  final CallbackHost host;

  private static final String[] labels;

  static {
    {
      String source = "";
      int i = 0, len = source.length();
      String[] buf = new String[2];
      int num = -1;
      int env = 8;
      while (true) {
        num++;
        buf[i++] = decodeString(37, prepareKey(source.substring(num, Math.min(num + env, source.length()))));
        if ((num += env) >= len) {
          break;
        }
        env = source.charAt(num);
      }
      labels = buf;
    }
  }

  NotifyingFilter(CallbackHost host, DebugNotifier notifier) {
    this.host = host;
    this.notifier = notifier;
  }

  @Override
  public boolean accept(DebugContext dbgCtx) {
    // Notification comes before the return, so each accepted context triggers exactly one notify
    // call unless notify throws.
    String tmp = labels[1];
    notifier.notify(tmp);
    return true;
  }

  @Override
  public String toString() {
    return labels[0];
  }

  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4e;
    }
    return chars;
  }

  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char idx;
      switch (i % 7) {
        case  0: idx = 122; break;
        case  1: idx = 120; break;
        case  2: idx = 11; break;
        case  3: idx = 104; break;
        case  4: idx = 102; break;
        case  5: idx = 89; break;
        default: idx = 78; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ idx));
    }
    return new String(chars).intern();
  }
}
