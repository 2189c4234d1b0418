/*
 * Shows a modal file chooser and returns the file the user approved, or null. The chooser is built
 * once and reused until the title or source type changes, so its directory and filter carry over
 * between calls. Directory sources get directories-only mode and no pattern filter. An action
 * listener sets the approved flag and hides the dialog when the action command equals texts[1],
 * and chooseFile reads that flag after the dialog returns.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.Objects;

import javax.swing.JFileChooser;

public class FileChooserPicker implements FileViewer {
   private ExtensionFileChooser chooser;
   private boolean approved;
   private String chooserTitle;
   private SourceType chooserType;

   @Override
   public File chooseFile(Component parent, String title, SourceType sourceType) {
      // Rebuilds whenever the title or type differs from the cached ones; Objects.equals lets a
      // null title match a cached null title.
      if (chooser == null || !Objects.equals(title, chooserTitle) || sourceType != chooserType) {
         chooserTitle = title;
         chooserType = sourceType;
         chooser = new ExtensionFileChooser(DialogType.CHOOSE, parent, title, EnumSet.noneOf(ChooserFlag.class), null);
         if (sourceType != SourceType.DIRECTORY) {
            PatternFileFilter filter = new PatternFileFilter(texts[2]);
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
         }
         chooser.setDialogTitle(texts[0] + title);
         chooser.getDialog().setModal(true);
         chooser.setCurrentDirectory(LineHeightCache.getFile());
         if (sourceType == SourceType.DIRECTORY) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         }
         chooser.addActionListener((event) -> {
            if (event.getActionCommand().equals(texts[1])) {
               approved = true;
               chooser.setDialogVisible(false);
            }
         });
      }
      // Cleared before each show, so closing the dialog any other way returns null instead of
      // repeating an earlier approval.
      approved = false;
      // Relies on the dialog being modal, set above, so the flag is read only after the dialog is
      // hidden.
      chooser.setDialogVisible(true);
      if (!approved) {
         return null;
      } else {
         return chooser.getSelectedFile();
      }
   }

   /**
    * Filled once by the static block below; chooseFile reads indices 0 to 2.
    */
   private static final String[] texts;

   static {
      String[] array = new String[3];
      java.util.Arrays.fill(array, "");
      int nextIndex = 0;
      String bank = "";
      int bankLen = bank.length();
      int pos = -1;
      int segmentLength = 7;
      int xorKey = 39;
      do {
         pos += 1;
         String slice = bank.substring(pos, Math.min(pos + segmentLength, bank.length()));
         char[] chars = toPaddedChars(slice);
         String text = decodeString(xorKey, chars);
         array[nextIndex++] = text;
         pos += segmentLength;
         if (pos < bankLen) {
            segmentLength = bank.charAt(pos);
         } else {
            break;
         }
      } while (true);
      texts = array;
   }

   private static char[] toPaddedChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 0x78);
      }
      return chars;
   }

   private static String decodeString(int n, char[] ca) {
      char[] sa = ca;
      for (int i = 0, len = sa.length; i < len; i++) {
         sa[i] = (char)(sa[i] ^ n ^ switch (i % 7) {
            case 0 -> 103;
            case 1 -> 34;
            case 2 -> 110;
            case 3 -> 3;
            case 4 -> 40;
            case 5 -> 74;
            default -> 120;
         });
      }
      return new String(sa).intern();
   }

}
