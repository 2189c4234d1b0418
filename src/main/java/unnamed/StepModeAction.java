/*
 * An action that sends the debug session a command saying whether instruction stepping is on. The
 * command is the second decoded message followed by 'y' when stepMode is INSTRUCTION and 'n'
 * otherwise. The first message is the toString label. Both messages are split out of one packed
 * string in the static block, where each chunk after the first takes its length from the character
 * just before it.
 */
package unnamed;

class StepModeAction implements Action2 {
  private static final String[] messages;

  static {
    // Only two slots, so the packed data must yield at most two chunks.
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    final int length = "".length();
    char chunkLength = '\r';
    int pos = -1;
    // pos++ skips the length character; Math.min keeps the last substring within the packed
    // string.
    while (true) {
      pos++;
      decoded[count++] = decode(115, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      // The loop stops once the position of the next length character reaches length.
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }
    messages = decoded;
  }

  final DebugSession2 session;
  StepModeAction(final DebugSession2 n) {
    this.session = n;
  }

  @Override
  public boolean execute() {
    final DebugSession2 debugSession2 = session;
    // stepMode is read when execute runs, not at construction, so the command follows the
    // session's current mode.
    final int s2 = (session.stepMode == StepMode.INSTRUCTION ? 'y' : 'n');
    debugSession2.sendCommand(messages[1] + (char) s2);
    return true;
  }


  @Override
  public String toString() {
    return messages[0];
  }

  /**
   * A one-character chunk gets one extra XOR with the index-6 mask value; other chunks pass
   * through as they are.
   */
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x65;
    }
    return chars;
  }

  /**
   * Reverses the XOR obfuscation of an embedded string.
   */
  private static String decode(final int key, final char[] chars) {
    // XORs each character with key ^ mask, with mask cycling by index mod 7, and overwrites the
    // array before interning the result.
    for (int index = 0; index < chars.length; index++) {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 77;
          break;
        case 1:
          mask = 53;
          break;
        case 2:
          mask = 1;
          break;
        case 3:
          mask = 10;
          break;
        case 4:
          mask = 107;
          break;
        case 5:
          mask = 73;
          break;
        default:
          mask = 101;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
