/*
 * Builds a small form with a toggle button and a read-only history text field that shows the
 * viewer's status. The toggle's action and changes to the viewer's statusText property both call
 * showStatus, so the field follows the toggle state and the latest status text. Labels and
 * tooltips come from a four-entry table that the static initializer builds once.
 */
package unnamed;

import javax.swing.JTextField;

final class OutputPanel {
   final JTextField outputArea;
   final FormPanel panel;
   final ToggleIconButton toggle;
   final DebugViewer viewer;
   /**
    * Display strings used by the constructor, filled once by the static initializer.
    */
   private static final String[] labels;

   OutputPanel(DebugViewer viewer) {
      this.viewer = viewer;
      String[] texts = labels;
      this.outputArea = new HistoryTextField(texts[3]);
      // Read-only, so showStatus is the only code here that sets the field's text.
      this.outputArea.setEditable(false);
      this.toggle = new ToggleIconButton(texts[0], texts[2], IconFactory.getIcon(ActionSpec.SHORT_MESSAGES), IconFactory.getIcon(ActionSpec.VERBOSE_MESSAGES), texts[1], false);
      this.toggle.addActionListener((event) -> this.showStatus());
      // Registered under one property name, so only statusText changes reach this panel, not the
      // viewer's other properties.
      viewer.addPropertyChangeListener("statusText", (event) -> this.showStatus());
      this.panel = new FormPanel(0.5D);
      this.panel.add(this.toggle, 512);
      this.panel.add(this.outputArea, 1290);
      this.panel.finishLayout();
   }

   /** Shows the canvas's status: its full text, or its short one while the toggle is on. */
   void showStatus() {
      // When statusText is null the default status is shown even with the toggle off.
      this.outputArea.setText(!this.toggle.isOn() && this.viewer.statusText != null ? this.viewer.statusText : this.viewer.defaultStatus);
   }

   /**
    * Only a one-character string gets the extra XOR with 20.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 20);
      }

      return chars;
   }

   /**
    * Each char is XORed in place with key ^ mask, where mask is picked by index % 7 from seven
    * fixed values; the result is interned.
    */
   private static String decodeString(int key, char[] chars) {
      int index = 0;

      for(int length = chars.length; length > index; ++index) {
         int current = chars[index];
         int mask;
         switch (index % 7) {
            case 0:
               mask = 25;
               break;
            case 1:
               mask = 40;
               break;
            case 2:
               mask = 78;
               break;
            case 3:
               mask = 71;
               break;
            case 4:
               mask = 57;
               break;
            case 5:
               mask = 80;
               break;
            default:
               mask = 20;
         }

         chars[index] = (char)(current ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   static {
      // Chunks of the first source are decoded with key 123 and those of the second with key 85.
      // Each chunk's length is the char just before it, and labels is set only once the second
      // source ends.
      String[] decoded = new String[4];
      int count = 0;
      String encoded = "";
      int length = "".length();
      int offset = -1;
      char chunkLength = 26;

      outer:
      while(true) {
         int key = 123;
         ++offset;
         String chunk = encoded.substring(offset, Math.min(offset + chunkLength, encoded.length()));
         int stage = -1;

         while(true) {
            String value = decodeString(key, toXorChars(chunk));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               offset += chunkLength;
               if (offset < length) {
                  chunkLength = encoded.charAt(offset);
                  break;
               }

               labels = decoded;
               break outer;
            default:
               decoded[count++] = value;
               offset += chunkLength;
               if (offset < length) {
                  chunkLength = encoded.charAt(offset);
                  continue outer;
               }

               encoded = "";
               length = "".length();
               offset = -1;
               chunkLength = 25;
               break;
            }

            key = 85;
            ++offset;
            chunk = encoded.substring(offset, Math.min(offset + chunkLength, encoded.length()));
            stage = 0;
         }
      }
   }
}
