/*
 * A debug filter whose accept method has a side effect. Each call stores the delay fixed at
 * construction on the session and then accepts the context. Repeated calls keep writing the same
 * value. toString returns a label decoded once at class load through prepare and decode.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DelayAction implements DebugFilter {
  private static final String label = decode(15, prepare(""));


  /**
   * Set once in the constructor and forwarded to the session on every accept.
   */
  final int delay;


  final DebugSession2 session;
  DelayAction(final DebugSession2 n, final int delay) {
    this.session = n;
    this.delay = delay;
  }

  @Override
  public boolean accept(final DebugContext debugContext) {
    // The delay is set before returning, so every accepted context also updates the session.
    session.setDelay(delay);
    return true;
  }


  @Override
  public String toString() {
    return label;
  }

  /**
   * A one-character input gets an extra XOR with the index-6 mask value; input of any other length
   * passes through as it is.
   */
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 8;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    // XORs each character with key ^ mask, cycling mask by index mod 7, and writes the results
    // back into the same array.
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 94;
          break;
        case 1:
          mask = 74;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 81;
          break;
        case 4:
          mask = 127;
          break;
        case 5:
          mask = 55;
          break;
        default:
          mask = 8;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
