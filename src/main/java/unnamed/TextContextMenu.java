package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextContextMenu {
    private TextContextMenu() {}

    private static ActionMenu2<EditTarget> popupMenu;
    private static final ActionListener actionListener = e -> handleAction(e, popupMenu.getTarget());
    private static JMenuItem undoItem, redoItem;

    public static JPopupMenu createMenu(JTextComponent component, UndoManager manager) {
        if (popupMenu == null) {
            popupMenu = new ActionMenu2<>(new Object[] {
                labels[12], labels[1], null, labels[9], labels[4],
                labels[6], labels[13], labels[5], labels[11]
            }, actionListener);
            undoItem = popupMenu.getItem(labels[10]);
            redoItem = popupMenu.getItem(labels[7]);

            undoItem.setActionCommand(labels[10]);
            redoItem.setActionCommand(labels[7]);

            UiRefresher.addAfterListener(() -> SwingUtilities.updateComponentTreeUI(popupMenu));
        }
        popupMenu.setTarget(new EditTarget(component, manager));

        boolean hasSelection = component.getSelectionStart() != component.getSelectionEnd();
        popupMenu.getItem(labels[14]).setEnabled(hasSelection);
        popupMenu.getItem(labels[2]).setEnabled(hasSelection);
        popupMenu.getItem(labels[15]).setEnabled(hasSelection);

        boolean hasText = !component.getText().isEmpty();
        popupMenu.getItem(labels[8]).setEnabled(hasText);
        popupMenu.getItem(labels[3]).setEnabled(hasText);

        undoItem.setText(manager.getUndoPresentationName());
        redoItem.setText(manager.getRedoPresentationName());
        undoItem.setEnabled(manager.canUndo());
        redoItem.setEnabled(manager.canRedo());

        return popupMenu;
    }

    private static void handleAction(ActionEvent e, EditTarget target) {
        String command = e.getActionCommand();
        if (command.equals(labels[10])) {
            target.manager.undo();
        } else if (command.equals(labels[7])) {
            target.manager.redo();
        } else if (command.equals(labels[14])) {
            target.component.cut();
        } else if (command.equals(labels[2])) {
            target.component.copy();
        } else if (command.equals(labels[0])) {
            target.component.paste();
        } else if (command.equals(labels[15])) {
            target.component.replaceSelection("");
        } else if (command.equals(labels[8])) {
            target.component.setText("");
        } else if (command.equals(labels[3])) {
            target.component.selectAll();
        }
    }

    private static final String[] labels;

    // decodes the packed label strings in two segments
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer:
        while (true) {
            int key = 124;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 68;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xC;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = switch (i % 7) {
                case 0 -> 121;
                case 1 -> 79;
                case 2 -> 49;
                case 3 -> 45;
                case 4 -> 49;
                case 5 -> 59;
                default -> 12;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
