/*
 * Shows a dialog that asks for a path within a named unit and opens the target with it. showDialog
 * builds a CardLayout with a status card and a path-entry card, fills the combo with names from
 * the project layout, and ties the dialog's closing to session events. handleButton reacts to the
 * buttons: it calls openTarget asynchronously, then switches cards or disposes the dialog when the
 * callback arrives on the event thread.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public final class ScopeChooser {
  private static final String[] labels;

  // Unpacks the string table: two packed blocks, each chunk prefixed by its length.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\n';
    int pos = -1;
    int key = 60;
    boolean lastBlock = false;
    while (true) {
      pos++;
      String chunk = decode(key, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      decoded[count++] = chunk;
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001d';
      pos = -1;
      key = 75;
      lastBlock = true;
    }
    labels = decoded;
  }

  private ScopeChooser() {
  }

  public static void showDialog(ProjectView layout, ArrayValue target, Component parent, String selectToolLabel, String unitName, String inOperation) {
    SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent);
    dialog.setDefaultCloseOperation(2); // DISPOSE_ON_CLOSE
    dialog.setTitle((selectToolLabel == null ? labels[12] : labels[15]) + selectToolLabel);
    Container c = dialog.getContentPane();
    CardLayout cl = new CardLayout();
    c.setLayout(cl);
    FormPanel statusPanel = new FormPanel();
    statusPanel.add(new FileLabel(labels[14]), 7);
    c.add(statusPanel, labels[5]);
    FormPanel enterPathPanel = new FormPanel();
    // The prompt also goes to the combo box, and the operation is appended only when one is given.
    String selectScope = labels[7] + unitName + labels[10];
    if (inOperation != null) {
      selectScope = selectScope + labels[6] + inOperation + labels[2];
    }

    enterPathPanel.addLabel(selectScope, 1547);
    PasteComboBox combo = new PasteComboBox(false, selectScope);
    enterPathPanel.add(combo, 3);
    c.add(enterPathPanel, labels[9]);
    cl.show(c, labels[9]);
    enterPathPanel.addButton(labels[0], labels[11], 515, (e) -> handleButton(e.getActionCommand(), layout, target, dialog, combo, cl));
    String[] units = layout.getLayout().namesFor(unitName);

    for (String unit : units) {
      combo.addItem(unit);
    }

    // Selects an empty entry so no listed unit is preselected.
    combo.setSelectedItem("");
    // The same closer goes both to the session listeners and to the window close listener.
    DialogCloser closer = new DialogCloser(dialog);
    layout.addSessionListener(closer);
    dialog.addWindowListener(new WindowCloseListener(layout, closer));
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    combo.requestFocusInWindow();
    dialog.setVisible(true);
  }

  private static void handleButton(String button, ProjectView layout, ArrayValue target, JDialog dialog, PasteComboBox boxes, CardLayout cl) {
    // A one-element array lets both lambdas share and set the completion flag.
    boolean[] work = new boolean[1];

    if (button.equals(labels[3])) {
      // Disabling blocks further input until the callback or the delay re-enables the dialog.
      dialog.setEnabled(false);
      String path = boxes.getString();
      // If openTarget has not reported by the time this task fires, the task switches to another
      // card, re-enables the dialog and stops the close button from closing it. Once the callback
      // sets work[0], the task does nothing.
      ScheduledTask delay = new ScheduledTask(500000000L, (evt) -> {
        if (!work[0]) {
          cl.show(dialog.getContentPane(), labels[4]);
          dialog.setDefaultCloseOperation(0); // DO_NOTHING_ON_CLOSE
          dialog.setEnabled(true);
        }
      }, true);
      delay.start();
      // The callback moves to the event thread before touching Swing. There it marks completion
      // and cancels the delay, then disposes on success, or on error shows the message, restores
      // close-to-dispose and switches back to a card.
      layout.openTarget(target, path, (err) -> SwingUtilities.invokeLater(() -> {
        work[0] = true;
        delay.cancel();
        if (err == null) {
          dialog.dispose();
        } else {
          MessageDialog.showAlert(dialog, labels[8] + err);
          dialog.setDefaultCloseOperation(2); // DISPOSE_ON_CLOSE
          dialog.setEnabled(true);
          cl.show(dialog.getContentPane(), labels[1]);
        }
      }));
    } else if (button.equals(labels[13])) {
      dialog.dispose();
    }

  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2f;
    }
    return chars;
  }

  /**
   * XORs each char with key^salt, the salt cycling through seven values by position. prepare first
   * flips a single-char chunk with 0x2f. Results are interned.
   */
  private static String decode(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int salt;
      switch (n % 7) {
        case 0:
          salt = 25;
          break;
        case 1:
          salt = 112;
          break;
        case 2:
          salt = 45;
          break;
        case 3:
          salt = 11;
          break;
        case 4:
          salt = 42;
          break;
        case 5:
          salt = 14;
          break;
        default:
          salt = 47;
          break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
