package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class EntryEditDialog extends SolsaVoDialog implements ActionListener {
    private JTextField nameField;
    private JTextField valueField;
    private Entry entry;
    final EntryManager manager;

    EntryEditDialog(EntryManager ent_man, Dialog parent) {
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.manager = ent_man;
        buildUI(); // Put together the window.
    }

    EntryEditDialog(EntryManager ent_man, Frame parent) {
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.manager = ent_man;
        buildUI(); // Put together the window.
    }

    // Respond to user pressing buttons
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals(strings[19])) {
            String n = this.nameField.getText();
            if (n.isEmpty()) { // Make sure there is a name input.
                MessageDialog.showAlert(this,
                        this.manager.itemName + strings[12]);
                return;
            }
            String v = this.valueField.getText();
            if (v.isEmpty()) { // Make sure there is a location too.
                MessageDialog.showAlert(this,
                        ((this.manager.sourceType == SourceType.URI) ? strings[15]
                                : strings[18]) + strings[16]);
                return;
            }

            // If we're supposed to be an URI, then let's make sure it really is one.
            if (this.manager.sourceType == SourceType.URI)
                try {
                    URI uri = new URI(v);
                    v = uri.toString();
                } catch (URISyntaxException ex) {
                    String msg = ExceptionMessages.messageOf(ex);
                    MessageDialog.showAlert(this, strings[6] +
                                                  msg);
                    return;
                }

            // If we are supposed to be a directory, let's make sure it's there and really
            // is a directory.
            if (this.manager.sourceType == SourceType.DIRECTORY) {
                File path = new File(v);
                if (!path.isDirectory()) {
                    if (path.exists())
                        MessageDialog.showAlert(this, "" + v + strings[3]);
                    else
                        MessageDialog.showAlert(this, "" + v + strings[0]);
                    return;
                }
            }

            // Make sure we don't already have this name in our list
            for (int i = 0, size = this.manager.model.getSize(); i < size; i++) {
                Entry other = this.manager.model.get(i);
                if (other == this.entry) // ok if its ourself
                    continue;
                if (!other.getLabel().equals(n))
                    continue;

                // The name is already used - tell user and don't close window
                MessageDialog.showAlert(this, strings[13] + n +
                                              strings[11]);
                return;
            }

            if (this.manager.sourceType == SourceType.URI)
                v = "" + v;

            if (this.entry == null) { // Adding a new path.
                Entry created = new Entry(n, v); // Create a new entry.
                this.manager.model.addElement(created); // Add it to the list model.
            } else { // Editing an existing path.
                this.manager.model.set(this.manager.model.indexOf(this.entry),
                        new Entry(n, v));
            }

            setVisible(false); // Close the window
        } else if (cmd.equals(strings[14])) {
            setVisible(false); // Close the window without any output
        } else if (cmd.equals(strings[10])) {
            File file = this.manager.chooser.chooseFile(this, this.manager.browseTitle, this.manager.sourceType);
            if (file != null) // null when the user canceled the browse.
                setPathFromFile(file); // Set the value field to what they chose.
        }

    }

    // Set up the dialog with the values for an entry.
    public void showEntry(Entry ent) {
        String manTyp = this.manager.displayName;
        setTitle(strings[2] + manTyp);

        this.entry = ent;
        this.nameField.setText(ent == null ? "" : ent.getLabel());
        String str = "";
        if (ent != null) {
            str = ent.value;
            int i = 0;
            for (int ic = str.length(); i < ic && str.charAt(i) >= '0' && str.charAt(i) <= '9'; ++i)
                ;
            if (i > 0) {
                str = str.substring(i); // we took the numbers out
            }
        }
        this.valueField.setText(str);
        pack();
    }

    // Set up the dialog with the path names default provided.
    public void showValues(String name, String path) {
        String manTyp = this.manager.displayName;
        setTitle(strings[5] + manTyp);

        this.entry = null;
        this.nameField.setText(name);
        this.valueField.setText(path);
        pack();
    }

    // Determine which format to use - URI or absolute path - and set the value field
    // appropriately.
    private void setPathFromFile(File f) {
        if (this.manager.sourceType == SourceType.URI)
            this.valueField.setText(f.toURI().toString());
        else
            this.valueField.setText(f.getAbsolutePath());
    }

    private void buildUI() {
        FormPanel formPanel = new FormPanel();
        getContentPane().add(formPanel);

        String namLbl = this.manager.itemName +
                        strings[1];
        formPanel.addLabel(namLbl, 34305);
        this.nameField = new HistoryTextField(30, namLbl);
        formPanel.add(this.nameField, 3);

        String labnam =
                this.manager.sourceType == SourceType.URI ? strings[4] :
                strings[9];
        formPanel.addLabel(labnam, 34305);
        this.valueField = new HistoryTextField(labnam);
        formPanel.add(this.valueField, 290);
        formPanel.addButton(strings[7], 129, this);
        formPanel.addGap(97);
        formPanel.addButton(strings[8], strings[17], 515, this);
        formPanel.finishLayout();
    }

    private static final String[] strings;

    private static char[] toDecodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[20];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0011';
        int pos = -1;
        outer:
        while (true) {
            int key = 86;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toDecodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 18;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }
}
