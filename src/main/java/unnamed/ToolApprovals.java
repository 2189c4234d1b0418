/*
 * Asks the user once per tool whether it may run and remembers the answer in two static sets.
 * checkedTools records every tool that was asked about, and enabledTools those that were accepted.
 * requestApproval looks at checkedTools first, so a repeat call returns the stored answer without
 * a dialog. isApproved only reads enabledTools and never prompts. Set membership follows Tool's
 * equals and hashCode.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;

import solsavo.Tool;

public class ToolApprovals {

  private static final Collection<Tool> checkedTools;

  private static final Collection<Tool> enabledTools;

  private static final String[] labels;
  // Decodes the string table in two passes with different keys, then creates the sets.
  static {
    String[] arr = new String[4];
    // Prefilled so that slots the decoding does not reach hold a non-null string.
    java.util.Arrays.fill(arr, "");
    int index = 0;

    String encrypted_keys = "";
    char cur_jump_size = 16;
    int cur_pos = -1;
    int data_len = encrypted_keys.length();
    // Chunk lengths are read from the character after each chunk. The first source uses key 48
    // with a starting length of 16. The second source uses key 78 with a starting length of '\n'.
    outer: while(true) {
      int cur_key = 48;
      cur_pos++;
      String cur = encrypted_keys.substring(cur_pos, Math.min(cur_pos + cur_jump_size, encrypted_keys.length()));
      int phase = -1;
      while(true) {
        String decoded = xorDecode(cur_key, toXorChars(cur));
        switch (phase) {
        case 0:
          arr[index++] = decoded;
          if ((cur_pos += cur_jump_size) < data_len) {
            cur_jump_size = encrypted_keys.charAt(cur_pos);
            break;
          }
          // Both sets are created only in this branch, alongside labels, so they exist once class
          // initialization finishes.
          labels = arr;
          checkedTools = new HashSet<>();
          enabledTools = new HashSet<>();
          break outer;
        default:
          arr[index++] = decoded;
          if ((cur_pos += cur_jump_size) < data_len) {
            cur_jump_size = encrypted_keys.charAt(cur_pos);
            continue outer;
          }
          encrypted_keys = "";
          data_len = encrypted_keys.length();
          cur_jump_size = '\n';
          cur_pos = -1;
          break;
        }
        cur_key = 78;
        cur_pos++;
        cur = encrypted_keys.substring(cur_pos, Math.min(cur_pos + cur_jump_size, encrypted_keys.length()));
        phase = 0;
      }
    }
  }

  /**
   *  Request this addon's permission to run to the user if it has not been
   *  previously requested.
   */
  public static boolean requestApproval(Tool t) {
    if (checkedTools.contains(t)) {
      return enabledTools.contains(t);
    }
    // Marked before the dialog, so a declined or dismissed prompt still counts as asked and the
    // tool is not asked about again.
    checkedTools.add(t);

    // Ask the user.
    final AppContext app = AppContext.getInstance();

    final String toolName = t.getMenuName();
    final String[] txt = labels;
    
    // The message is txt[2], then the tool's menu name, then txt[3]; txt[1] and txt[0] are passed
    // as the other arguments. getIndex gives the chosen option.
    final int jopChoice = MessageDialog.showOptionDialog(app, txt[2] + toolName + txt[3], txt[1], txt[0], null).getIndex();

    // Only YES_OPTION approves. Any other index returns false and leaves the tool out of
    // enabledTools.
    if(jopChoice == JOptionPane.YES_OPTION) {
      enabledTools.add(t);
      return true;
    } else {
      return false;
    }
  }

  /**
   *  Returns whether the user has allowed this tool to run.
   */
  public static boolean isApproved(Tool t) {
    return enabledTools.contains(t);
  }

  /**
   * A one-character chunk gets an extra XOR with 69.
   */
  private static char[] toXorChars(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= 69;
    }
    return ca;
  }

  /**
   * Masks each character with the key for its index modulo 7, XORed with initstate, then interns
   * the result.
   */
  private static String xorDecode(int initstate, char[] ca) {
    for (int i = 0, n = ca.length; i < n; ++i) {
      int mod_result = i % 7;
      int key;
      switch (mod_result) {
      case 0: key = 12; break;
      case 5: key = 72; break;
      case 2: key = 89; break;
      case 3: key = 81; break;
      case 1: key = 76; break;
      case 4: key = 60; break;
      default: key = 69;
      }
      int mix_key = key;
      mix_key ^= initstate;
      ca[i] ^= mix_key;
    }
    return (new String(ca)).intern();
  }
}
