/*
 * A filter with the same shape as its sibling: accept returns true for every context, the host is
 * only stored, and toString returns a description decoded once into a static constant.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ConstantTrueFilterB implements DebugFilter {
  final CallbackHost host;

  private static final String description = decodeString(45, prepareKey(""));

  ConstantTrueFilterB(CallbackHost host) {
    this.host = host;
  }

  @Override
  public boolean accept(DebugContext dbgCtx) {
    return true;
  }

  @Override
  public String toString() {
    return description;
  }

  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2a;
    }
    return chars;
  }

  /**
   * Same scheme as the other filters: each char is XORed with key XOR a position-dependent value
   * that cycles every seven chars, and the result is interned.
   */
  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char h;
      switch (i % 7) {
        case  0: h = 25; break;
        case  1: h = 48; break;
        case  2: h = 104; break;
        case  3: h = 117; break;
        case  4: h = 40; break;
        case  5: h = 118; break;
        default: h = 42; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ h));
    }
    return new String(chars).intern();
  }
}
