/*
 * Lets the user pick one known file type index from FileTypeTable. With no known types it returns
 * -1, and with exactly one it returns that index without showing a dialog. Otherwise it lists the
 * known type names in a modal dialog and maps the chosen row back to its table index. It returns
 * -1 when no row ends up selected.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class IndexPicker {
   /** Returns array index or -1 if canceled. */
   public static int chooseIndex(Component parent) {
      int count = FileTypeTable.getCount();
      int lastEnabled = -1;
      int enabledCount = 0;
      // The first pass counts known entries and remembers the last one, so the single-choice case
      // can skip the dialog. For example, known entries at 2 and 5 give a count of 2, so the
      // dialog is shown.
      for (int i = 0; i < count; i += 1) {
         if (FileTypeTable.isKnown(i)) {
            lastEnabled = i;
            enabledCount++;
         }
      }
      if (enabledCount == 0) {
         return -1;
      } else if (enabledCount == 1) {
         return lastEnabled;
      }
      var dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
      dialog.setTitle(texts[3]);
      var panel = new FormPanel();
      dialog.getContentPane().add(panel);
      panel.addLabel(texts[0] , 34305);
      var listModel = new DefaultListModel<String>();
      // Runs in parallel with listModel: row k shows the entry at indexList.get(k), because
      // unknown entries are skipped. With known indices 2 and 5, row 1 maps back to 5.
      var indexList = new ArrayList<Integer>();
      for (int i = 0; i < count; i += 1) {
         if (FileTypeTable.isKnown(i)) {
            listModel.addElement(FileTypeTable.getTypeName(i));
            indexList.add(i);
         }
      }
      var list = new LabeledList<String>(listModel, texts[4]);
      list.addMouseListener(new DoubleClickCloser(dialog));
      // Makes the list tall enough to show every known type at its preferred size.
      list.setVisibleRowCount(listModel.getSize());
      panel.add(new JScrollPane(list), 31);
      // Both buttons hide the dialog. The one whose command equals texts[1] first clears the
      // selection, which makes the result -1.
      panel.addButton(texts[2], texts[5], 515, (e) -> {
         if (e.getActionCommand().equals(texts[1])) {
            list.setSelectedIndex(-1);
         }
         dialog.setVisible(false);
      });
      panel.finishLayout();
      dialog.pack();
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      // The dialog is modal, so the selection is read only after a button or other close hides it.
      dialog.setVisible(true);
      int selectedIndex = list.getSelectedIndex();
      // Turns the list row back into the table index; a cleared or empty selection gives -1.
      return selectedIndex >= 0 ? indexList.get(selectedIndex) : -1;
   }

   /**
    * Filled once by the static block below; chooseIndex reads indices 0 to 5.
    */
   private static final String[] texts;

   static {
      String[] array = new String[6];
      int nextIndex = 0;
      String bank = "";
      int bankLen = bank.length();
      int pos = -1;
      int segmentLength = 15;
      int xorKey;
      outer:
      do {
         xorKey = 54;
         pos += 1;
         String slice = bank.substring(pos, Math.min(pos + segmentLength, bank.length()));
         int mode = -1;
         do {
            char[] chars = toPaddedChars(slice);
            String text = decodeString(xorKey, chars);
            switch (mode) {
            case 0:
               array[nextIndex++] = text;
               pos += segmentLength;
               if (pos < bankLen) {
                  segmentLength = bank.charAt(pos);
                  xorKey = 103;
                  break;
               }
               break outer;
            default:
               array[nextIndex++] = text;
               pos += segmentLength;
               if (pos < bankLen) {
                  segmentLength = bank.charAt(pos);
                  continue outer;
               }
               bank = "";
               bankLen = bank.length();
               pos = -1;
               segmentLength = 15;
               xorKey = 103;
               break;
            }
            pos += 1;
            slice = bank.substring(pos, Math.min(pos + segmentLength, bank.length()));
            mode = 0;
         } while (true);
      } while (true);
      texts = array;
   }

   private static char[] toPaddedChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 0x40);
      }
      return chars;
   }

   private static String decodeString(int n, char[] ca) {
      char[] sa = ca;
      for (int i = 0, len = sa.length; i < len; i++) {
         sa[i] = (char)(sa[i] ^ n ^ switch (i % 7) {
            case 0 -> 90;
            case 1 -> 1;
            case 2 -> 99;
            case 3 -> 100;
            case 4 -> 107;
            case 5 -> 78;
            default -> 64;
         });
      }
      return new String(sa).intern();
   }
}
