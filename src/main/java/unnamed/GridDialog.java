/*
 * Shows a dialog for editing a grid's X and Y spacing and origin, with the fields prefilled from
 * an existing Grid, and hands a new Grid to a GridConsumer. On the accepting command, the handler
 * checks the four fields in order through parseBoundedValue and stops at the first rejected value,
 * so an alert is shown and the dialog stays open. Only when all four values pass is the dialog
 * disposed and the listener called. All visible texts come by index from the static labels table.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class GridDialog
{
  /**
   * Texts looked up by index: the field labels, the button caption, the accepting action command
   * and the pieces of the alert messages.
   */
  private static final String[] labels;

  /**
   * Fills labels once at class load by passing slices of the source string through stringToChars
   * and decryptString; after each slice, the length of the next slice is read from the character
   * that follows it.
   */
  static
  {
    String[] strings = new String[17];
    int length = 0;
    String str = "";
    int size = str.length();
    int count = 9;
    int sub = -1;
    outer:
    while (true)
    {
      int seed = 52;
      sub++;
      String x = str.substring(sub, Math.min(sub + count, str.length()));
      int bs = -1;
      while (true)
      {
        String y = decryptString(seed, stringToChars(x));
        switch (bs)
        {
        case 0:
          strings[length++] = y;
          sub += count;
          if (sub < size)
          {
            count = str.charAt(sub);
            break;
          }
          labels = strings;
          break outer;
        default:
          strings[length++] = y;
          sub += count;
          if (sub < size)
          {
            count = str.charAt(sub);
            continue outer;
          }
          str = "";
          size = "".length();
          count = 20;
          sub = -1;
          break;
        }
        seed = 27;
        bs = 0;
        sub++;
        x = str.substring(sub, Math.min(sub + count, str.length()));
      }
    }
  }

  /**
   * Invokes a dialog where a user can set the grid properties.
   * 
   * @param parent
   *            The parent of this dialog.
   * @param oldGrid
   *            The current grid from which initial values are to be retrieved.
   * @param title
   *            The title of this dialog.
   * @param documentSize
   *            The maximum spacing; origins are limited to one less than this value in either direction.
   * @param listener
   *            The listener that receives the new grid.
   */
  public static void show(final Component parent, final Grid oldGrid, final String title, final int documentSize, final GridConsumer listener)
  {
    final JDialog dialog = SolsaVoDialog.createDialog(parent);
    dialog.setTitle(title);
    // Closing the window disposes it without calling the listener, the same as any command that is
    // not the accepting one.
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    FormPanel panel = new FormPanel();
    dialog.getContentPane().add(panel);
    String[] labels_ = labels;

    // Fields for the spacings and origins of the grid lines
    String label1 = labels_[16];
    panel.addLabel(label1, 16896);
    // Each field starts with the current grid value as text, so accepting the fields unchanged
    // builds a Grid equal to oldGrid.
    final JTextField spacingXField = new HistoryTextField(8, label1);
    spacingXField.setText(String.valueOf(oldGrid.getSpacingX()));
    panel.add(spacingXField, 523);

    String label = labels_[13];
    panel.addLabel(label, 16384);
    final JTextField spacingYField = new HistoryTextField(label);
    spacingYField.setText(String.valueOf(oldGrid.getSpacingY()));
    panel.add(spacingYField, 11);

    String label3 = labels_[2];
    panel.addLabel(label3, 16384);
    final JTextField originXField = new HistoryTextField(label3);
    originXField.setText(String.valueOf(oldGrid.getOriginX()));
    panel.add(originXField, 11);

    String label2 = labels_[5];
    panel.addLabel(label2, 16384);
    final JTextField originYField = new HistoryTextField(label2);
    originYField.setText(String.valueOf(oldGrid.getOriginY()));
    panel.add(originYField, 11);

    // Add the command buttons.
    ActionListener handler = (event) -> {
      String action = event.getActionCommand();
      String[] labels = GridDialog.labels;

      // Only the accepting command reads the fields; any other action command just disposes the
      // dialog.
      if (action.equals(labels[7]))
      {
        // Retrieve and verify the grid properties from the fields.
        int spacingX = parseBoundedValue(dialog, spacingXField, 2, documentSize, labels[1]);
        // parseBoundedValue signals failure with lowerBound - 1 after showing its alert, so
        // returning here leaves the dialog open for correction; for example, with documentSize
        // 100, entering 150 gives an alert and a result of 1.
        if (spacingX < 2)
          return;

        int spacingY = parseBoundedValue(dialog, spacingYField, 2, documentSize, labels[12]);
        if (spacingY < 2)
          return;

        // Origins may reach one less than documentSize in either direction, for example -99 to 99
        // when documentSize is 100, the same limits Grid's element constructor clamps to.
        int taming = documentSize - 1;
        int originX = parseBoundedValue(dialog, originXField, -taming, taming, labels[14]);
        if (originX < -taming)
          return;

        int originY = parseBoundedValue(dialog, originYField, -taming, taming, labels[8]);
        if (originY < -taming)
          return;

        // The dialog is disposed before the listener runs, so the listener always sees it closed.
        dialog.dispose();
        listener.accept(new Grid(originX, spacingX, originY, spacingY));
      }
      else
        dialog.dispose();
    };

    // The single handler serves every command from the buttons and tells them apart only by
    // comparing the action command with labels[7].
    panel.addButton(labels_[0], null, 515, handler);
    panel.finishLayout();
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }

  /** Parses the specified {@link JTextField} and returns its bounded integer value, or one less than the lower bound on error. */
  private static int parseBoundedValue(final Component parent, final JTextField field, final int lowerBound, final int upperBound, final String gridType)
  {
    String boundedText = field.getText();
    try
    {
      // Both bounds are inclusive. Text that is not a plain integer, including empty text or text
      // with spaces around it, goes to the NumberFormatException branch.
      int boundedValue = Integer.parseInt(boundedText);
      if (boundedValue < lowerBound)
      {
        String[] labels = GridDialog.labels;
        MessageDialog.showAlert(parent, new StringBuilder(labels[4]).append(boundedValue).append(labels[3]).append(lowerBound).append(labels[9]).toString());
        // One below the lower bound is never a valid result, so callers detect failure by
        // comparing the result with lowerBound.
        return lowerBound - 1;
      }
      else if (boundedValue > upperBound)
      {
        String[] labels = GridDialog.labels;
        MessageDialog.showAlert(parent, new StringBuilder(labels[6]).append(boundedValue).append(labels[11]).append(lowerBound).append(labels[10]).toString());
        return lowerBound - 1;
      }
      else
        return boundedValue;
    }
    catch (NumberFormatException nfe)
    {
      String[] labels = GridDialog.labels;
      MessageDialog.showAlert(parent, labels[6] + boundedText + labels[15]);
      return lowerBound - 1;
    }
  }

  /**
   * A one-character slice gets an extra XOR on its only character before decryptString.
   */
  private static char[] stringToChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 'I';
    }
    return chars;
  }

  /**
   * XORs each character in place with the seed and a key chosen by its position modulo 7, then
   * returns the interned string.
   */
  private static String decryptString(int seed, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 44;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 104;
          break;
        case 4:
          key = 66;
          break;
        case 5:
          key = 99;
          break;
        default:
          key = 73;
          break;
      }
      chars[i] ^= seed ^ key;
    }
    return new String(chars).intern();
  }
}
