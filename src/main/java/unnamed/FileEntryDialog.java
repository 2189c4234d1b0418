package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class FileEntryDialog extends SolsaVoDialog implements ActionListener {
    private JTextField firstField;
    private JTextField secondField;
    private PrintRow entry;
    private int entryRow;
    final CheckWidget owner;
    private boolean lastDirectoryMode;
    private boolean savedFilterFlag;
    private static final String[] labels;

    FileEntryDialog(CheckWidget tree, Window parent) {
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.owner = tree;
        buildLayout();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (action.equals(labels[12])) {
            String path = this.firstField.getText();
            if (this.owner.hasSecondPath) {
                path = path + "" + this.secondField.getText();
            }
            if (this.entry == null) {
                this.owner.rowModel.addRow(new PrintRow(path, true, null));
            } else {
                this.entry.path = path;
                this.owner.rowModel.fireTableRowsUpdated(this.entryRow, this.entryRow);
            }
            setVisible(false);
        } else if (action.equals(labels[3])) {
            setVisible(false);
        } else {
            String chooseAction = labels[8];
            if (action.startsWith(chooseAction)) {
                boolean dirMode = action.equals(labels[11]);
                boolean newChooser = this.owner.fileChooser == null;
                if (newChooser) {
                    this.owner.fileChooser = new ExtensionFileChooser(DialogType.CHOOSE, this, "", EnumSet.noneOf(ChooserFlag.class), null);
                    this.owner.fileChooser.getDialog().setModal(true);
                    this.owner.fileChooser.setCurrentDirectory(LineHeightCache.getFile());
                    this.owner.fileChooser.addActionListener(e2 -> {
                        if (e2.getActionCommand().equals(labels[2])) {
                            File selection = this.owner.fileChooser.getSelectedFile();
                            if (selection != null) {
                                if (!this.lastDirectoryMode) {
                                    this.firstField.setText(selection.getAbsolutePath());
                                } else {
                                    this.secondField.setText(selection.getAbsolutePath());
                                }
                                this.owner.fileChooser.setDialogVisible(false);
                            }
                        }
                    });
                }
                this.owner.fileChooser.setDialogTitle(this.owner.hasSecondPath && dirMode ? labels[0] : this.owner.dialogTitle);
                this.owner.fileChooser.setFileSelectionMode(this.owner.hasSecondPath && !dirMode ? 2 : 1);
                boolean prevAcceptAll = this.savedFilterFlag;
                if (this.owner.hasSecondPath && !this.lastDirectoryMode && !newChooser) {
                    this.savedFilterFlag = this.owner.fileChooser.getFileFilter() == CheckWidget.pathFilter;
                }
                if (this.lastDirectoryMode != dirMode || newChooser) {
                    this.owner.fileChooser.resetChoosableFileFilters();
                    if (this.owner.hasSecondPath && !dirMode) {
                        this.owner.fileChooser.addChoosableFileFilter(CheckWidget.pathFilter);
                        this.owner.fileChooser.setFileFilter((newChooser || prevAcceptAll) ? CheckWidget.pathFilter : this.owner.fileChooser.getAcceptAllFileFilter());
                    }
                }
                this.lastDirectoryMode = dirMode;
                this.owner.fileChooser.setDialogVisible(true);
            }
        }
    }

    public void loadEntry(PrintRow entry, int row) {
        this.entry = entry;
        this.entryRow = row;
        if (this.entry == null) {
            setTitle(labels[9] + this.owner.dialogTitle);
            this.firstField.setText("");
            if (this.secondField != null) {
                this.secondField.setText("");
            }
        } else {
            setTitle(labels[1] + this.owner.dialogTitle);
            this.firstField.setText(this.entry.getColumnText(0));
            if (this.secondField != null) {
                this.secondField.setText(this.entry.getColumnText(1));
            }
        }
        pack();
    }

    private void buildLayout() {
        setTitle(labels[10] + this.owner.dialogTitle);
        FormPanel pnlDialog = new FormPanel();
        getContentPane().add(pnlDialog);
        String label1 = this.owner.hasSecondPath ? labels[13] : labels[4];
        pnlDialog.addLabel(label1, 16896);
        this.firstField = new HistoryTextField(30, label1);
        pnlDialog.add(this.firstField, 650);
        pnlDialog.addButton(labels[14], 641, this);
        if (this.owner.hasSecondPath) {
            String label2 = labels[15];
            pnlDialog.addLabel(label2, 16896);
            this.secondField = new HistoryTextField(30, label2);
            pnlDialog.add(this.secondField, 522);
            pnlDialog.addButton(labels[14], 641, this).setActionCommand(labels[7]);
        }
        pnlDialog.addButton(labels[5], labels[6], 515, this);
        pnlDialog.finishLayout();
    }

    // Decodes the packed string table into labels.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int pos = -1;
        outer:
        while (true) {
            int seed = 79;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decodeString(seed, toKeyChars(chunk));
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
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                seed = 75;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int key;
            switch (idx % 7) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 29;
                    break;
                case 5:
                    key = 14;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
