/*
 * A debug filter that accepts every context it is given and reports a fixed label from toString.
 * The label is computed once, when the class loads, by passing an embedded string through prepare
 * and then decode.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AlwaysTrueCondition implements DebugFilter {
  /**
   * Computed once at class load and interned, so every toString call returns the same String
   * instance.
   */
  private static final String label = decode(55, prepare(""));


  /**
   * Stored by the constructor; no method in this class reads it.
   */
  final DebugSession2 session;
  AlwaysTrueCondition(final DebugSession2 n) {
    this.session = n;
  }

  @Override
  public boolean accept(final DebugContext debugContext) {
    return true;
  }

  @Override
  public String toString() {
    return label;
  }

  /**
   * Only a one-character input gets this extra XOR, using the same value as the index-6 mask;
   * input of any other length is returned as it is.
   */
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x73;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    // Each character is XORed with key ^ mask, where mask cycles through seven values by index mod
    // 7. The array is overwritten in place.
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 73;
          break;
        case 4:
          mask = 7;
          break;
        case 5:
          mask = 24;
          break;
        default:
          mask = 115;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
