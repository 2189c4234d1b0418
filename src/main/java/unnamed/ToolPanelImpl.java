package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ToolPanelImpl extends AbstractEditorPanel {
   private static final KeyStroke shortcutKey;
   private boolean enabled;
   private JButton actionButton;
   private ActionMenuItem undoItem2;
   private ActionMenuItem redoItem2;
   private ActionMenuItem deleteItem;
   private ActionMenuItem cutItem;
   private final ActionListener listener = event -> onAction(event);
   private static final String[] strings;

   // Builds the string table by decoding the packed chunks.
   static {
      String[] decoded = new String[17];
      int index = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\u0004';
      int offset = -1;

      outer:
      while (true) {
         int key = 114;
         ++offset;
         String chunk = data.substring(offset, Math.min(offset + chunkLength, data.length()));
         int pass = -1;

         while (true) {
            String value = decodeString(key, xorChars(chunk));
            switch (pass) {
            case 0:
               decoded[index++] = value;
               if ((offset += chunkLength) < length) {
                  chunkLength = data.charAt(offset);
                  break;
               }

               java.util.Arrays.setAll(decoded, i -> decoded[i] == null ? "" : decoded[i]);
               strings = decoded;
               shortcutKey = KeyStroke.getKeyStroke(68, 128);
               break outer;
            default:
               decoded[index++] = value;
               if ((offset += chunkLength) < length) {
                  chunkLength = data.charAt(offset);
                  continue outer;
               }

               data = "";
               length = "".length();
               chunkLength = '\u0004';
               offset = -1;
               break;
            }

            key = 90;
            ++offset;
            chunk = data.substring(offset, Math.min(offset + chunkLength, data.length()));
            pass = 0;
         }
      }
   }

   public ToolPanelImpl(String panelName, String title) {
      super(title, strings[3]);
      this.initialize(panelName, false, false, false, false);
      InputMap inputMap = this.getInputMap(1);
      ActionMap actionMap = this.getActionMap();
      inputMap.put(shortcutKey, strings[7]);
      actionMap.put(strings[13], new KeyBindingAction(strings[1], this.listener));
      KeyBindingAction.bindKey(inputMap, 90, 512, actionMap, strings[14], this.listener);
      this.setActive(false);
   }

   @Override
   public JPanel createMainPanel() {
      FormPanel panel = new FormPanel();
      this.actionButton = new JButton(strings[9]);
      this.actionButton.setDefaultCapable(false);
      this.actionButton.setRequestFocusEnabled(false);
      this.actionButton.addActionListener(this.listener);
      panel.add(this.actionButton, 515);
      JButton button = panel.addButton(strings[5], 3, this.listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      JButton secondButton = panel.addButton(strings[0], 4099, this.listener);
      secondButton.setDefaultCapable(false);
      secondButton.setRequestFocusEnabled(false);
      panel.add(this.statusButton, 37120);
      JButton defaultButton = new AutosizedButton(this.defaultAction);
      defaultButton.setMargin(new Insets(0, 0, 0, 0));
      panel.add(defaultButton, 37248);
      JButton alternateButton = new AutosizedButton(this.alternateAction);
      alternateButton.setMargin(new Insets(0, 0, 0, 0));
      panel.add(alternateButton, 37017);
      panel.finishLayout();
      return panel;
   }

   @Override
   public List<JMenuItem> getPopupMenuItems() {
      this.cutItem = new ActionMenuItem(65535, strings[12], '\0', null, 69, ComponentUtil.MENU_SHORTCUT_MASK, null);
      this.cutItem.addActionListener(this.listener);
      this.redoItem2 = new ActionMenuItem(65535, strings[2], '\0', null, 73, ComponentUtil.MENU_SHORTCUT_MASK, null);
      this.redoItem2.addActionListener(this.listener);
      this.deleteItem = new ActionMenuItem(65535, strings[4], '\0', null, 68, 128, strings[6]);
      this.deleteItem.addActionListener(this.listener);
      this.undoItem2 = new ActionMenuItem(65535, strings[10], 'o', null, 90, 512, null);
      this.undoItem2.addActionListener(this.listener);
      List<JMenuItem> items = new ArrayList<>();
      items.add(this.cutItem);
      items.add(this.redoItem2);
      items.add(this.undoItem2);
      items.add(this.deleteItem);
      return items;
   }

   public void setActive(boolean active) {
      this.enabled = active;
      this.actionButton.setEnabled(this.enabled);
      this.undoItem2.setEnabled(this.enabled);
      this.cutItem.setEnabled(this.enabled);
      this.redoItem2.setEnabled(this.enabled);
      this.deleteItem.setEnabled(this.enabled);
      if (this.enabled) {
         this.getInputMap(1).put(shortcutKey, strings[13]);
         this.editor.update();
      } else {
         this.getInputMap(1).remove(shortcutKey);
      }
   }

   @Override
   protected boolean onAction(ActionEvent event) {
      if (super.onAction(event)) {
         return true;
      }

      String command = event.getActionCommand();
      if (command.startsWith(strings[8]) && this.enabled) {
         AppController.getInstance().setMode(ActionMode.NONE, this);
      } else if (command.equals(strings[15])) {
         AppContext.show(strings[16], this, true);
      } else if (command.equals(strings[10]) && this.enabled) {
         if (!this.undoItem2.isEnabled()) {
            return true;
         }

         this.undoItem2.setEnabled(false);
         this.redoItem2.setEnabled(false);
         this.deleteItem.setEnabled(false);
         this.getInputMap(1).remove(shortcutKey);
         this.editor.setState(1);
         AppController.getInstance().beginOperation();
      } else if (command.equals(strings[11]) && this.enabled) {
         if (!this.redoItem2.isEnabled()) {
            return true;
         }

         this.editor.setState(0);
      } else {
         AppContext.getInstance().actionPerformed(event);
      }

      return true;
   }

   private static char[] xorChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x6c;
      }

      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; ++i) {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 120;
            break;
         case 1:
            mask = 88;
            break;
         case 2:
            mask = 57;
            break;
         case 3:
            mask = 56;
            break;
         case 4:
            mask = 22;
            break;
         case 5:
            mask = 50;
            break;
         default:
            mask = 108;
            break;
         }

         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
