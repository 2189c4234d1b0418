package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Utility class providing a modal dialog for text input.
 * <p>
 * Displays a labeled text field with buttons and validates
 * user input via a {@link ProjectView} before accepting it.
 * Non-instantiable utility class with a single static entry point.
 */
public final class InputDialogs {
    private InputDialogs() {
    }

    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        outer: while (true) {
            int key = 34;
            position++;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
            int phase = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        // switch to the second packed block with its own key
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        position = -1;
                        break;
                }
                key = 47;
                position++;
                chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
                phase = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Shows a modal dialog prompting the user for a validated text value.
     * <p>
     * The entered text is checked via the given {@link ProjectView}. If it is
     * rejected, an alert is shown and the dialog remains open.
     *
     * @param parent       the parent component used for dialog positioning
     * @param initialValue the string initially shown in the text field
     * @param project      the project used to validate the entered name
     * @return the entered text, or {@code null} if cancelled
     */
    public static String showTextInput(Component parent, String initialValue, ProjectView project) {
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(ComponentUtil.getWindow(parent), EnumSet.of(SolsaVoDialog.Flags.MODAL));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setTitle(strings[3]);
        Container contentPane = dialog.getContentPane();
        FormPanel form = new FormPanel();
        form.addLabel(strings[0], 1547);
        JTextField textField = new HistoryTextField(strings[1]);
        form.add(textField, 3);
        contentPane.add(form);

        String[] result = new String[1];
        form.addButton(strings[2], strings[5], 515, (ActionEvent e) -> {
            result[0] = onDialogAction(e, dialog, project, textField);
        });
        form.finishLayout();
        textField.setText(initialValue);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return result[0];
    }

    /**
     * Handles button actions within the dialog.
     * <p>
     * Validates user input when the accept button is pressed. If valid and not already
     * known in the project, the dialog is closed and the entered text is returned.
     * If invalid, an alert message is displayed. If the cancel button is pressed,
     * the dialog is closed and no value is returned.
     *
     * @param e         the action event triggered by the user
     * @param dialog    the dialog instance
     * @param project   project view used to check names
     * @param textField text field containing user input
     * @return entered text, or {@code null} if cancelled or invalid
     */
    private static String onDialogAction(ActionEvent e, JDialog dialog, ProjectView project, JTextField textField) {

        String command = e.getActionCommand();
        if (command.equals(strings[7])) {
            String raw = textField.getText();
            if (raw.isEmpty()) {
                MessageDialog.showAlert(dialog, strings[8]);
                return null;
            }
            // a non-null result is an error message
            String resolved = project.resolveName(raw);
            if (resolved != null) {
                MessageDialog.showAlert(dialog, resolved);
                return null;
            }
            if (project.isKnown(raw)) {
                MessageDialog.showAlert(dialog, InputDialogs.strings[6]);
                return null;
            }
            dialog.dispose();
            return raw;
        } else if (command.equals(strings[4])) {
            dialog.dispose();
            return null;
        }
        return null;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private final static String[] strings;
}
