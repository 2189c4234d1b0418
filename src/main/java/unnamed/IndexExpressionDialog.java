/*
 * Shows a dialog for editing the session's expression and reuses it. The first show builds a form
 * with a text field and buttons. Later calls refill the field with the session's current text and
 * show the same dialog again. Button commands are mapped to actions that hide the dialog, restore
 * the text captured when it was shown, or apply the trimmed text to the session and refresh the
 * viewer's views. Display strings come from a table that the static initializer builds once, and
 * dispose drops the dialog so that the next show builds a new one.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class IndexExpressionDialog {
   private final DebugSession4 expressionModel;
   private JDialog dialog;
   JTextField textField;
   private String currentText;
   final DebugViewer viewer;
   /**
    * Display strings, used by index; the static initializer fills the table once.
    */
   private static final String[] labels;

   IndexExpressionDialog(DebugViewer viewer, DebugSession4 expressionModel) {
      this.viewer = viewer;
      this.expressionModel = expressionModel;
   }

   public void dispose() {
      if (this.dialog != null) {
         this.dialog.dispose();
      }

      // Cleared even when it is already null, so the next show always takes the build branch.
      this.dialog = null;
   }

   public void updateTitle() {
      if (this.dialog != null) {
         JDialog currentDialog = this.dialog;
         String description = DebugViewer.describe(this.expressionModel.getExpression());
         currentDialog.setTitle(labels[0] + description);
      }
   }

   public void show(Component owner) {
      // Captured here so that the restore action can put this text back after edits.
      this.currentText = this.expressionModel.getCurrentText();
      if (this.currentText == null) {
         // A null text is turned into empty, so the field and the restore action never get null.
         this.currentText = "";
      }

      // The reuse branch needs both fields; textField is only set while a dialog is being built.
      if (this.dialog != null && this.textField != null) {
         this.textField.setText(this.currentText);
         this.updateTitle();
         this.dialog.setVisible(true);
      } else {
         this.dialog = SolsaVoDialog.createDialog(owner);
         // 1 is WindowConstants.HIDE_ON_CLOSE, so closing the window hides the dialog and keeps it
         // for reuse.
         this.dialog.setDefaultCloseOperation(1);
         this.updateTitle();
         Container contentPane = this.dialog.getContentPane();
         FormPanel form = new FormPanel();
         String fieldLabel = labels[7];
         form.addLabel(fieldLabel, 1539);
         this.textField = new ExpressionTextField(this, true, fieldLabel);
         this.textField.setText(this.currentText);
         form.add(this.textField, 3);
         contentPane.add(form);
         ActionListener listener = (event) -> {
            String command = event.getActionCommand();
            byte action = -1;
            // The command is matched on its hash first and then confirmed with equals; a command
            // that matches no case leaves action at -1, so nothing happens.
            switch(command.hashCode()) {
            case 2524:
               if (command.equals(labels[2])) {
                  action = 2;
               }
               break;
            case 65203672:
               if (command.equals(labels[4])) {
                  action = 0;
               }
               break;
            case 78851375:
               if (command.equals(labels[5])) {
                  action = 1;
               }
               break;
            case 63476558:
               if (command.equals(labels[6])) {
                  action = 3;
               }
            }

            switch(action) {
            case 0:
               this.dialog.setVisible(false);
               break;
            case 1:
               // Puts back the text captured in show and discards the user's edits.
               this.textField.setText(this.currentText == null ? "" : this.currentText);
               break;
            case 2:
            case 3:
               String expression = this.textField.getText().trim();
               // Blank or whitespace-only input clears the expression by passing null.
               if (expression.isEmpty()) {
                  expression = null;
               }

               this.expressionModel.setExpression(expression);
               this.viewer.refreshViews();
               // After applying, the dialog is also hidden only when the command equals labels[1];
               // otherwise it stays open.
               if (command.equals(labels[1])) {
                  this.dialog.setVisible(false);
               }
            }

         };
         form.addButton(labels[3], labels[1], 515, listener);
         this.dialog.pack();
         this.dialog.setLocationRelativeTo(owner);
         this.dialog.setVisible(true);
      }

      // Runs on both branches, so the field gets focus whether the dialog was just built or
      // reused.
      this.textField.requestFocusInWindow();
   }

   /**
    * Only a one-character string gets this extra XOR with 68; longer strings pass through
    * unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 68);
      }

      return chars;
   }

   /**
    * XORs each char in place with key ^ mask, where mask is picked by index % 7 from seven fixed
    * values, then interns the result.
    */
   private static String decodeString(int key, char[] chars) {
      int index = 0;

      for(int length = chars.length; length > index; ++index) {
         int current = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 47;
            break;
         case 1:
            mask = 71;
            break;
         case 2:
            mask = 91;
            break;
         case 3:
            mask = 43;
            break;
         case 4:
            mask = 2;
            break;
         case 5:
            mask = 123;
            break;
         default:
            mask = 68;
         }

         chars[index] = (char)(current ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   static {
      // Walks the packed text in chunks, and the char just before each chunk gives that chunk's
      // length. Chunks of the first source are decoded with key 62. When that source runs out, the
      // walk restarts on a second source whose chunks use key 85. labels is assigned only when the
      // second source ends.
      String[] decoded = new String[8];
      int count = 0;
      String encoded = "";
      int length = "".length();
      int offset = -1;
      char chunkLength = 27;

      outer:
      while(true) {
         int key = 62;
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
               chunkLength = 5;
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
