package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class AddPageDialog extends SolsaVoDialog implements ActionListener {
    private final JTextField nameField;
    private final JRadioButton keepRadio;
    private final JRadioButton defaultRadio;
    private final JRadioButton saveRadio;
    private final JCheckBox pinCheckBox;
    final PageListDialog owner;
    private static final String[] strings;

    // Decodes the dialog's strings
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '>';
        int offset = -1;
        outer:
        while (true) {
            int key = 95;
            offset++;
            String part = data.substring(offset, Math.min(offset + partLength, data.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\u0006';
                        offset = -1;
                        break;
                }
                key = 91;
                offset++;
                part = data.substring(offset, Math.min(offset + partLength, data.length()));
                stage = 0;
            }
        }
    }

    AddPageDialog(PageListDialog owner) {
        this.owner = owner;
        super(owner, EnumSet.of(Flags.MODAL));
        setTitle(strings[5]);
        FormPanel form = new FormPanel();
        getContentPane().add(form);

        // Name field with label
        String nameLabel = strings[13];
        form.addLabel(" " + nameLabel,
                34305
        );
        nameField = new HistoryTextField(30, nameLabel);
        form.add(nameField, 3);

        // Option radio buttons and check box
        keepRadio = new JRadioButton(strings[0]);
        form.add(keepRadio,
                33793
        );
        defaultRadio = new JRadioButton(strings[8]);
        form.add(defaultRadio,
                33793
        );
        saveRadio = new JRadioButton(strings[2]);
        form.add(saveRadio,
                32769
        );
        pinCheckBox = new JCheckBox(strings[6]);
        form.add(pinCheckBox,
                32769
        );

        // Group radio buttons
        ButtonGroup group = new ButtonGroup();
        group.add(keepRadio);
        group.add(defaultRadio);
        group.add(saveRadio);

        // Button row
        form.addButton(strings[11],
                strings[16],
                515,
                this);
        resetFields();
        form.finishLayout();
        pack();
    }

    /**
     * Handles the dialog's button actions.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equals(strings[3])) {
            String name = nameField.getText();
            if (name.isEmpty()) {
                MessageDialog.showAlert(this, strings[4]);
                return;
            }
            // Check duplicate name
            if (owner.pageManager.pagesByName.containsKey(name)) {
                MessageDialog.showAlert(this,
                        strings[14] + name + strings[7]);
                return;
            }
            // Create temp file
            File tempFile;
            try {
                tempFile = File.createTempFile(
                        strings[10], strings[1], owner.pageManager.tempDir);
            } catch (IOException ex) {
                String error = ExceptionMessages.messageOf(ex);
                MessageDialog.showAlert(this,
                        strings[12] + error);
                return;
            }
            FileItem2 item = new FileItem2(name, tempFile);
            owner.pageManager.pages.add(0, item);
            owner.pageManager.pagesByName.put(name, item);
            owner.refreshList();

            // Options for the new page
            boolean deleteOnExit = !saveRadio.isSelected();
            boolean copy = keepRadio.isSelected();
            boolean setDefault = pinCheckBox.isSelected();
            // Notify view of new page
            if (!owner.pageManager.view.shouldOpen(name, tempFile, deleteOnExit, copy, setDefault)) {
                FileUtils.deleteOrWarn(tempFile, strings[9]);
                // Rollback list additions
                owner.pageManager.pagesByName.remove(name);
                owner.pageManager.pages.remove(item);
                owner.refreshList();
                owner.pageManager.view.handleFiles(owner.pageManager.pageNames());
                return;
            }
            // Close dialog on success
            setVisible(false);
            return;
        }
        if (command.equals(strings[15])) {
            setVisible(false);
        }
    }

    // Reset fields to default state
    final void resetFields() {
        nameField.setText("");
        defaultRadio.setSelected(true);
        pinCheckBox.setSelected(true);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x30;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 15;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
