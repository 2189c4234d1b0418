package unnamed;

class ResumeAction implements Action2 {
  private static final String[] messages;

  static {
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    final int length = "".length();
    char chunkLength = '\u000e';
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(13, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }
    messages = decoded;
  }

  final DebugSession2 session;
         ResumeAction(final DebugSession2 n) {
    this.session = n;
  }

  @Override
  public boolean execute() {
    final DebugSession2 debugSession2 = session;
    final String s2 = ( session.optionEnabled ? "" : "");
    debugSession2.sendCommand(messages[1] + s2);
    return true;
  }


  @Override
  public String toString() {
    return messages[0];
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x52;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 9;
          break;
        case 1:
          mask = 79;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 25;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 26;
          break;
        default:
          mask = 82;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
