/*
 * Turns an Enter key press into an action event for the host panel's button listener. The command
 * string is one of two labels, chosen by whether Shift was held. The key event is then consumed.
 * Both labels are decoded into a static array when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
  final FileSelectionPanel host;

  private static final String[] labels;

  static {
    {
      String source = "";
      int i = 0, len = source.length();
      String[] buf = new String[2];
      int num = -1;
      int env = 4;
      while (true) {
        num++;
        buf[i++] = decodeString(45, prepareKey(source.substring(num, Math.min(num + env, source.length()))));
        if ((num += env) >= len) {
          break;
        }
        env = source.charAt(num);
      }
      labels = buf;
    }
  }

  EnterKeyListener(FileSelectionPanel host) {
    super();
    this.host = host;
  }

  @Override
  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      // Shift selects labels[1], otherwise labels[0]; the listener itself is the event source.
      host.buttonListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
          (evt.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0 ? labels[1] : labels[0]));
      // Consuming the event keeps other listeners from acting on this Enter press.
      evt.consume();
    }
  }

  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x67;
    }
    return chars;
  }

  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char v;
      switch (i % 7) {
        case  0: v = 71; break;
        case  1: v = 89; break;
        case  2: v = 88; break;
        case  3: v = 11; break;
        case  4: v = 2; break;
        case  5: v = 118; break;
        default: v = 103; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ v));
    }
    return new String(chars).intern();
  }
}
