/*
 * A debug filter that passes the first of two decoded messages to its notifier each time it
 * accepts a context, and then accepts it. The second message is its toString label. The static
 * block splits both messages out of one packed string. The length of each chunk after the first is
 * read from the character just before that chunk, and each chunk goes through prepare and then
 * decode.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingCondition implements DebugFilter {
  private static final String[] messages;

  static {
    // There are only two slots, so the packed data must yield at most two chunks, or the store
    // into decoded fails.
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    final int length = "".length();
    char chunkLength = '?';
    int pos = -1;
    // pos rests on a length character, so the pos++ at the start of each pass skips it. Math.min
    // clips the last chunk at the end of the string.
    while (true) {
      pos++;
      decoded[count++] = decode(6, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      // pos jumps past the chunk to where the next chunk's length character would be. Reaching
      // length means no chunk remains.
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }
    messages = decoded;
  }

  final DebugNotifier notifier;

  final DebugSession2 session;
  NotifyingCondition(final DebugSession2 n, final DebugNotifier notifier) {
    this.session = n;
    this.notifier = notifier;
  }

  @Override
  public boolean accept(final DebugContext debugContext) {
    // The same message goes to the notifier on every call, whatever the context holds.
    final String m = messages[0];
    notifier.notify(m);
    return true;
  }


  @Override
  public String toString() {
    return messages[1];
  }

  /**
   * Only one-character chunks get the extra XOR, with the index-6 mask value; chunks of other
   * lengths are left as they are.
   */
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x64;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    // The XOR value is key ^ mask, with mask chosen by index mod 7. Each chunk's array is
    // overwritten and then interned.
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 39;
          break;
        case 1:
          mask = 50;
          break;
        case 2:
          mask = 70;
          break;
        case 3:
          mask = 32;
          break;
        case 4:
          mask = 64;
          break;
        case 5:
          mask = 80;
          break;
        default:
          mask = 100;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
