package unnamed;

class SetBreakAction implements Action2 {
  private static final String[] messages;

  static {
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    final int length = "".length();
    char chunkLength = '\u0006';
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(110, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }
    messages = decoded;
  }

  final boolean sBreak;

  final DebugSession2 session;
  SetBreakAction(final DebugSession2 n, final boolean sBreak) {
    this.session = n;
    this.sBreak = sBreak;
  }

  @Override
  public boolean execute() {
    final DebugSession2 debugSession2 = session;
    final int s2 = ( sBreak ? 'y' : 'n');
    debugSession2.sendCommand(messages[0] + (char) s2);
    return true;
  }


  @Override
  public String toString() {
    return messages[1];
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 2;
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
          mask = 48;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 7;
          break;
        case 4:
          mask = 2;
          break;
        case 5:
          mask = 64;
          break;
        default:
          mask = 2;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
