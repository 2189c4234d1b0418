/*
 * Shows a dialog, built on first use and then reused, where the user types or picks a size entry
 * in an editable combo box with preset choices. A valid entry is parsed and added through
 * BaseWindow.addEntry. The label reports Config.baseSize, AutosizedIcon's maximum size and the
 * current scale. The dialog and input are instance fields, so each IconSizeDialog keeps its own
 * window, and every call preloads the input with the epilog text.
 */
package unnamed;

import java.awt.Font;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

/**
 * A dialog for changing icon size.
 */

public class IconSizeDialog
{
  /**
   * Show the dialog.
   */
  public void showDialog(String epilog)
  {
    // Rebuilds the whole dialog if either field is missing; otherwise only the text is reset.
    if (dialog == null || inputPanel == null) {
      dialog = SolsaVoDialog.createDialog
        (AppContext.getInstance(), EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
      dialog.setTitle(strings[14]);
      dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

      FormPanel panel = new FormPanel();
      dialog.getContentPane().add(panel);

      String description = strings[0];
      double scale = ComponentUtil.getScale();
      // Show whole-number scales without a fractional part.
      String scaleText = scale == Math.floor(scale) && scale < 9.223372036854776E18?
                         String.valueOf((long) scale):
                         String.valueOf(scale);

      FileLabel label = new FileLabel(description + strings[18] + Config.baseSize + strings[13]
                                      + AutosizedIcon.getMaxSize() + strings[11] + scaleText + strings[8]);
      panel.add(label, 523);

      // An editable combo box offering nine preset entries.
      inputPanel = new RecentComboBox(20, 20, true,
                                      new String[] {strings[7], strings[12], strings[9],
                                                    strings[5], strings[2], strings[19],
                                                    strings[6], strings[1], strings[10]},
                                      strings[16]);
      panel.add(inputPanel, 3);
      inputPanel.setText(epilog);

      panel.addButton
        (strings[20], strings[15],
         515, event -> {
           // Only two action commands add an entry. Blank input is refused before parsing, and a
           // NumberFormatException from parse shows an alert and leaves the dialog open.
           String choice = event.getActionCommand();
           if (choice.equals(strings[3]) ||
               choice.equals(strings[21])) {
             try {
               String value = inputPanel.getText();
               if (value.trim().isEmpty()) {
                 MessageDialog.showAlert(dialog, strings[17]);
                 return;
               }
               BaseWindow.addEntry(BaseWindow.parse(value));
               // The text is committed only after addEntry succeeds, so rejected input is never
               // committed.
               inputPanel.commitText();
             }
             catch (NumberFormatException exc) {
               MessageDialog.showAlert(dialog, strings[4]);
               return;
             }
             // Only this one command hides the dialog; the other keeps it open for further
             // entries.
             if (choice.equals(strings[15])) {
               dialog.setVisible(false);
             }
           }
         });

      panel.finishLayout();
      Font font = label.getFont();

      if (font != null) {
        // Sizes the label to the pixel width of the description alone, so the pack that follows
        // lays out around that width.
        label.setSize(label.getFontMetrics(font).stringWidth(description), 100);
      }

      dialog.pack();
    }
    else {
      inputPanel.setText(epilog);
    }
    // Packs on every show, because the epilog text may differ from the last call.
    dialog.pack();
    dialog.setLocationRelativeTo(AppContext.getInstance());
    dialog.setVisible(true);

  }

  private SolsaVoDialog dialog;
  private RecentComboBox inputPanel;
  private static final String[] strings;
  static {
    // Builds the 22-entry table the same way as IconExporter, with initial chunk length 'L' and
    // keys 117 and 13.
    String[] strs = new String[22];
    int q = 0;
    String s = "";
    int r = s.length();
    char o = 'L';
    int n = -1;
    outer:
    while (true) {
      int key = 117;
      n++;
      String s2 = s.substring(n, Math.min(n + o, s.length()));
      int stage = -1;
      while (true) {
        String decoded = obfuscate(key, toXorChars(s2));
        switch (stage) {
          case 0:
            strs[q++] = decoded;
            if ((n += o) < r) {
              o = s.charAt(n);
              break;
            }
            strings = strs;
            break outer;
          default:
            strs[q++] = decoded;
            if ((n += o) < r) {
              o = s.charAt(n);
              continue outer;
            }
            s = "";
            r = s.length();
            o = '\b';
            n = -1;
            break;
        }
        key = 13;
        n++;
        s2 = s.substring(n, Math.min(n + o, s.length()));
        stage = 0;
      }
    }
  }
  private static NumberFormatException passThrough(NumberFormatException e) {
    return e;
  }
  private static char[] toXorChars(String x) {
    char[] ret = x.toCharArray();
    if (ret.length == 1) ret[0] ^= 21;
    return ret;
  }
  /**
   * XORs each character with the key and with a value that repeats every seven positions, then
   * interns the result.
   */
  private static String obfuscate(int _k, char[] x) {
    for (int i = 0, l = x.length; i < l; i++) {
      int b = 0;
      switch (i % 7) {
        case 0: b = 32; break;
        case 1: b = 26; break;
        case 2: b = 21; break;
        case 3: b = 104; break;
        case 4: b = 54; break;
        case 5: b = 9; break;
        default: b = 21;
      }
      x[i] ^= _k ^ b;
    }
    return new String(x).intern();
  }
}
