package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;

public class ExtraOptionDialog extends EncodingDialog {
    private final JCheckBox extraCheckBox;
    private static final String[] labels5;


    static {
        // Decodes the label table from two encoded segments, each a run of length-prefixed chunks.
        String[] arr = new String[5];
        java.util.Arrays.fill(arr, "");
        int n = 0;

        String data = "";
        int dataLen = data.length();
        char termChar = '\b';
        int pos = -1;

        outer:
        while (true) {
            int encKey = 115;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + termChar, data.length()));
            int stage = -1;
            while (true) {
                String decoded = decryptString2(encKey, toKeyChars2(chunk));
                switch (stage) {
                    case 0:
                        arr[n++] = decoded;
                        if ((pos += termChar) < dataLen) {
                            termChar = data.charAt(pos);
                            break;
                        }
                        labels5 = arr;
                        break outer;
                    default:
                        arr[n++] = decoded;
                        if ((pos += termChar) < dataLen) {
                            termChar = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLen = data.length();
                        termChar = '\u000f';
                        pos = -1;
                        break;
                }
                encKey = 87;
                pos++;
                chunk = data.substring(pos, Math.min(pos + termChar, data.length()));
                stage = 0;
            }
        }
    }

    public ExtraOptionDialog(Component parent) {
        super(DialogType.ADD, parent, List.of(ExtraOptionDialog.labels5[0], ExtraOptionDialog.labels5[1]), ExtraOptionDialog.labels5[4],
                ExtraOptionDialog.labels5[2], EnumSet.noneOf(EncodingOption.class), EnumSet.of(ChooserFlag.SHOW_MESSAGE_BAR), null);
        FormPanel panel = this.getPanel();
        this.extraCheckBox = new JCheckBox(ExtraOptionDialog.labels5[3], false);
        panel.add(this.extraCheckBox, 33305);
    }

    public boolean isAddMode() {
        return getSelectedOption().equals(labels5[4]);
    }

    public boolean isExtraChecked() {
        return extraCheckBox.isSelected();
    }

    private static char[] toKeyChars2(String input) {
        char[] arr = input.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 30;
        }

        return arr;
    }

    private static String decryptString2(int key, char[] arr) {
        int len = arr.length;

        for(int i = 0; len > i; ++i) {
            char ch = arr[i];
            char decKey;
            switch (i % 7) {
                case 0:
                    decKey = '\026';
                    break;
                case 1:
                    decKey = '(';
                    break;
                case 2:
                    decKey = '7';
                    break;
                case 3:
                    decKey = '\020';
                    break;
                case 4:
                    decKey = 'G';
                    break;
                case 5:
                    decKey = '6';
                    break;
                default:
                    decKey = 30;
            }

            arr[i] = (char)(ch ^ (key ^ decKey));
        }

        return (new String(arr)).intern();
    }
}
