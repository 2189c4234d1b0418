package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class ListChooser2
{
    private static final String[] strings;

    public static String chooseFromList(Collection<String> choices, String suffix, Component parent) {
        FormPanel panel = new FormPanel();
        panel.addLabel(strings[5] + suffix + strings[0], 33281);
        panel.addLabel(strings[8], 33281);
        DefaultListModel<String> model = new DefaultListModel();
        JList list = new LabeledList(model, strings[1]);
        list.setSelectionMode(0);
        list.setVisibleRowCount(Math.min(choices.size() * 2, 10));
        Iterator<String> iterator = choices.iterator();

        while (iterator.hasNext()) {
            String item = iterator.next();
            model.addElement(item + "" + suffix);
            model.addElement(item + strings[7]);
        }

        list.setSelectedIndex(0);
        JDialog dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        list.addMouseListener(new DoubleClickCloser(dialog));
        panel.add(new JScrollPane(list), 31);
        dialog.setContentPane(panel);
        boolean[] confirmed = new boolean[1];
        panel.addButton(strings[3], strings[4], 515, event -> {
            if (event.getActionCommand().equals(ListChooser2.strings[6])) {
                confirmed[0] = true;
            }

            dialog.setVisible(false);
        });
        panel.finishLayout();
        dialog.setTitle(strings[2]);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return !confirmed[0] ? null : (String) list.getSelectedValue();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 56);
        }

        return chars;
    }

    private static String unmask(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\f';
        int pos = -1;
        decode: while (true) {
            int key = 107;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
            int stage = -1;
            while (true) {
                String value = unmask(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }

                        strings = decoded;
                        break decode;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue decode;
                        }

                        data = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 124;
                pos++;
                chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
                stage = 0;
            }
        }
    }
}
