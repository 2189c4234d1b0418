/*
 * A debug filter whose accept method returns true for any context. Its toString gives a label that
 * is decoded once at class load from an embedded string, first through prepare and then through
 * decode.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AlwaysTrueNamedCondition implements DebugFilter {
  /**
   * Built in the static initializer, so every instance shares this one interned value.
   */
  private static final String label = decode(91, prepare(""));


  /**
   * Assigned in the constructor and not read by any method here.
   */
  final DebugSession2 session;
  AlwaysTrueNamedCondition(final DebugSession2 n) {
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
   * Only a single-character input gets the extra XOR, with the index-6 mask value; input of other
   * lengths is returned as it is.
   */
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2b;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    // Every character is XORed with key ^ mask, choosing mask by position mod 7. The array is
    // changed in place before the String is built and interned.
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 35;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 109;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 46;
          break;
        default:
          mask = 43;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
