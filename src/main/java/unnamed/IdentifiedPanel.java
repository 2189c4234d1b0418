/*
 * Panel that gives itself a string id made of a decoded prefix plus a counter shared through
 * DocumentView, and shows its owner's title as its text form.
 */
package unnamed;

import javax.swing.JPanel;

public class IdentifiedPanel extends JPanel implements Identified {
   private final String id;

   final DocumentView owner;

   private static final String prefix = decryptString(79, toKeyChars(""));

   public IdentifiedPanel(DocumentView view) {
      owner = view;
      super(false);
      // The post-increment reads the shared count and then bumps it, so the first panel gets index
      // 0, the next 1, and so on.
      int index = DocumentView.panelCount++;
      this.id = prefix + index;
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public String toString() {
      return this.owner.title.toString();
   }

   /**
    * A single-character input is XORed with 51 before decryptString runs; longer input passes
    * through unchanged.
    */
   private static char[] toKeyChars(String input) {
      char[] arr = input.toCharArray();
      if (arr.length == 1) {
         arr[0] ^= 51;
      }

      return arr;
   }

   /**
    * Each char is XORed with key XOR a value picked by i % 7 from a seven-entry cycle, and the
    * result is interned.
    */
   private static String decryptString(int key, char[] arr) {
      int len = arr.length;

      for(int i = 0; len > i; ++i) {
         char ch = arr[i];
         int decKey;
         switch (i % 7) {
            case 0:
               decKey = 33;
               break;
            case 1:
               decKey = 21;
               break;
            case 2:
               decKey = 23;
               break;
            case 3:
               decKey = 10;
               break;
            case 4:
               decKey = 62;
               break;
            case 5:
               decKey = 9;
               break;
            default:
               decKey = 51;
         }

         arr[i] = (char)(ch ^ (key ^ decKey));
      }

      return (new String(arr)).intern();
   }
}
