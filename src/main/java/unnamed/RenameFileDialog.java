package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog for renaming a file.
 */
public final class RenameFileDialog extends SolsaVoDialog {

    /** The file entry to operate on */
    private final Project entry;

    /** The field for entering a new file name */
    private JTextField nameField;
    private static final String[] strings;

    // Decodes the dialog's strings from length-prefixed segments of two encoded blocks.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\t';
        int pos = -1;
        outer: while (true) {
            int key = 59;
            pos++;
            String segment = data.substring(pos, Math.min(pos + segmentLength, data.length()));
            int block = -1;
            while (true) {
                String value = decodeString(key, toKeyChars(segment));
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        segmentLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 51;
                pos++;
                segment = data.substring(pos, Math.min(pos + segmentLength, data.length()));
                block = 0;
            }
        }
    }

    private RenameFileDialog(Window parent, Project entry) {
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.entry = entry;
        initLayout();
    }

    /**
     * Show a {@link RenameFileDialog} for the given file entry.
     *
     * @param relativeTo a component to position the dialog relative to
     *                   after opening
     * @param entry the file entry
     */
    public static void showFor(Component relativeTo, Project entry) {
        Window parent = ComponentUtil.getWindow(relativeTo);
        RenameFileDialog dialog;
        if (parent instanceof JFrame) {
            dialog = new RenameFileDialog(parent, entry);
        } else if (parent instanceof JDialog) {
            dialog = new RenameFileDialog(parent, entry);
        } else {
            dialog = new RenameFileDialog(null, entry);
        }
        dialog.setLocationRelativeTo(relativeTo);
        dialog.setVisible(true);
    }

    /**
     * Handle a form event.
     */
    private void handleAction(ActionEvent event) {
        String action = event.getActionCommand();
        String[] strings = RenameFileDialog.strings;
        if (action.equals(strings[5])) {
            String requestedName = nameField.getText();
            if (!requestedName.matches(strings[2])) {
                MessageDialog.showAlert(this, strings[9]);
                return;
            }
            File currentFile = entry.getFile();
            File newFile = currentFile.getParentFile();
            if (newFile == null) {
                MessageDialog.showAlert(this, strings[7]);
                return;
            }
            File newFile2 = new File(newFile, requestedName + Project.getSuffix());
            boolean renamed = entry.saveAs(newFile2, this);
            if (renamed) {
                if (!FileUtils.isSameFile(currentFile, entry.getFile())) {
                    boolean deleted = currentFile.delete();
                    if (!deleted) {
                        String name = currentFile.getAbsolutePath();
                        MessageDialog.showNotice(this, strings[12] + name + strings[8]);
                    } else {
                        FileDeleter.notifyDeleted(currentFile);
                    }
                }
                dispose();
            }
        } else if (action.equals(strings[11])) {
            dispose();
        }
    }

    private void initLayout() {
        String[] strings = RenameFileDialog.strings;
        setTitle(strings[4]);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        FormPanel form = new FormPanel();
        getContentPane().add(form);

        String currentName = entry.getName();
        form.addLabel(strings[6] + currentName + strings[1],
                34305);

        nameField = new HistoryTextField(strings[3]);
        form.add(nameField, 3);

        form.addButton(
                strings[0],
                strings[10],
                515,
                (event) -> {
                    handleAction(event);
                }
        );
        form.finishLayout();
        pack();
    }

    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'N';
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int nChars = chars.length;
        for (int i = 0; nChars > i; i++) {
            chars[i] = (char) (chars[i] ^ key ^ (i % 7 == 0 ? '{'
                    : (i % 7 == 1 ? ']'
                            : (i % 7 == 2 ? 'M'
                                    : (i % 7 == 3 ? 't'
                                            : (i % 7 == 4 ? '5'
                                                    : (i % 7 == 5 ? '2'
                                                            : 'N')))))));
        }
        return new String(chars).intern();
    }
}
