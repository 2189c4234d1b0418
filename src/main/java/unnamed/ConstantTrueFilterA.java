/*
 * A filter that accepts every debug context it is given. It stores the host only as a field, and
 * toString returns a description built once into a static constant when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ConstantTrueFilterA implements DebugFilter {
  final CallbackHost host;

  private static final String description = decodeString(34, prepareKey(""));

  ConstantTrueFilterA(CallbackHost host) {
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

  /**
   * A one-char input gets one extra XOR with a fixed value before decoding; arrays of any other
   * length pass through unchanged.
   */
  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x1b;
    }
    return chars;
  }

  /**
   * Each char is XORed with the key XORed with a value chosen by its position modulo 7, so the
   * pattern repeats every seven chars; the resulting string is interned.
   */
  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char env;
      switch (i % 7) {
        case  0: env = 111; break;
        case  1: env = 103; break;
        case  2: env = 62; break;
        case  3: env = 102; break;
        case  4: env = 41; break;
        case  5: env = 63; break;
        default: env = 27; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ env));
    }
    return new String(chars).intern();
  }
}
