/*
 * Shows an editable input dialog whose drop-down offers either caller-supplied presets or recently
 * entered values, and hands the accepted text to an InputCallback. The constructor builds and
 * shows the dialog. Its button handler checks the text, records it through addToHistory, closes
 * the dialog unless the pin toggle is on, and then calls the callback. Recent entries live in one
 * static map shared by every instance, kept per caller key plus one further shared list, each
 * newest first and capped at ten. Visible text comes from a static string table filled once when
 * the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class InputHistoryDialog
{
    /**
     * The constructor does all the work. inputRole becomes the selected value passed back to the
     * callback, and auxi is stored and handed back unchanged as the callback's last argument.
     */
    public InputHistoryDialog(Component parent, String key, String inputRole, InputCallback callback, String[] presets, String defaultValue, int auxi)
    {
        this.callback = callback;
        this.selected = inputRole;
        this.key = key;
        this.id = auxi;
        dialog = SolsaVoDialog.createDialog(parent);
        // The title is a table entry followed by the caller's key.
        dialog.setTitle(strings[14] + this.key);
        // Closing the window disposes the dialog without running the handler, so the callback is
        // not called.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Layout setup
        FormPanel panel = new FormPanel();
        dialog.getContentPane().add(panel);

        // Pin button
        pinButton = new ToggleIconButton(strings[6], strings[7], IconFactory.getIcon(ActionSpec.PIN), IconFactory.getIcon(ActionSpec.PIN_OFF), strings[13], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        panel.add(pinButton, 33281);

        // Input field
        String inp = strings[5];
        panel.addLabel(inp, 34305);
        inputBox = new UndoComboBox<>(inp);
        panel.add(inputBox, 3);
        // The list is filled before the default text is set, so defaultValue is what appears in
        // the field.
        populate(presets);

        // Editable must come first because a non-editable JComboBox ignores a selected item that
        // is not in its list, which defaultValue may not be.
        inputBox.setEditable(true);
        inputBox.setSelectedItem(defaultValue);

        // Buttons
        ActionListener handler = e -> {
            String cmd = e.getActionCommand();
            if (cmd.equals(strings[1]))
            {
                String input = inputBox.getString();
                // Null or empty text only shows an alert and returns. The dialog stays open,
                // history is untouched and the callback is not called.
                if ((input == null) || input.isEmpty())
                {
                    MessageDialog.showAlert(dialog, strings[0]);
                    return;
                }
                addToHistory(input, this.key);
                // Disposal happens before the callback, so an unpinned dialog is already disposed
                // when it arrives as the container argument. A pinned dialog stays open for
                // further entries.
                if (!pinButton.isOn()) dialog.dispose();
                this.callback.onInput(selected, input, dialog, id);
            }
            else if (cmd.equals(strings[9]))
            {
                // The cancel path clears the role and closes the dialog without calling the
                // callback.
                selected = null;
                dialog.dispose();
            }
        };
        panel.addButton(strings[8], strings[2], 515, handler);

        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    private final int id;
    private final JDialog dialog;
    private final String key;
    private final InputCallback callback;
    private String selected;
    private final ToggleIconButton pinButton;
    private final UndoComboBox<String> inputBox;

    /**
     * Shared by all dialogs and created lazily by addToHistory, so it stays null until a first
     * entry is recorded; populate checks for that.
     */
    private static Map<String, List<String>> history;

    /**
     * Moves input to the front of the key's list, removing any earlier copy first. For example,
     * [b, a, c] plus a gives [a, b, c]. Since each call adds at most one item, dropping the single
     * last element keeps each list at ten at most. The same update is then applied to a second
     * list stored under a table key.
     */
    public static void addToHistory(String input, String key)
    {
        if (history == null) history = new HashMap<>();
        List<String> list = history.computeIfAbsent(key, k -> new ArrayList<>());
        list.remove(input);
        list.add(0, input);
        final int limit = 10;
        if (list.size() > limit) list.remove(list.size() - 1);
        list = history.computeIfAbsent(strings[12], k -> new ArrayList<>());
        list.remove(input);
        list.add(0, input);
        if (list.size() > limit) list.remove(list.size() - 1);
    }

    /**
     * Non-null presets are added verbatim, in order and duplicates included, and history is
     * ignored. Otherwise the key's history comes first, then a further shared list, skipping items
     * already added, until the count reaches ten. Table fallback items are appended only while the
     * count is still below ten.
     */
    private void populate(String[] presets)
    {
        if (presets != null)
        {
            for (String r : presets) inputBox.addItem(r);
        }
        else
        {
            int count = 0;
            // Tracks the items already placed in the combo box so each history value appears once,
            // even when it sits in both lists.
            Collection<String> added = new HashSet<>();
            if (history != null)
            {
                final int limit = 10;
                List<String> list = history.get(key);
                if (list != null)
                {
                    for (int i = 0; (i < list.size()) && (count < limit); i++)
                    {
                        String item = list.get(i);
                        if (!added.contains(item))
                        {
                            inputBox.addItem(item);
                            added.add(item);
                            count++;
                        }
                    }
                }
                list = history.get(strings[11]);
                if (list != null)
                {
                    for (int i = 0; (i < list.size()) && (count < limit); i++)
                    {
                        String item = list.get(i);
                        if (!added.contains(item))
                        {
                            inputBox.addItem(item);
                            added.add(item);
                            count++;
                        }
                        count++;
                    }
                }
            }
            if ((count < 10) && (!added.contains(strings[3])))
            {
                inputBox.addItem(strings[15]);
                count++;
            }
            if ((count < 10) && (!added.contains(strings[10]))) inputBox.addItem(strings[4]);
        }
    }

    private static final String[] strings;

    // Builds the string table from its encoded form
    static
    {
        // Sized for sixteen table entries. Each pass cuts a segment of inpLen characters from s,
        // decodes it and stores it at ofs. The character right after a segment gives the next
        // segment's length, and the loop steps past it. When the first source runs out, a second
        // one is read with a different seed, and strings is assigned only after that second source
        // is consumed.
        String[] data = new String[16];
        int ofs = 0;
        String s = "";
        int sLen = s.length();
        int inpLen = 14;
        int i = -1;
        outer:
        for (;;)
        {
            int hashState = 5;
            i++;
            String x = s.substring(i, Math.min(i + inpLen, s.length()));
            int y = -1;
            for (;;)
            {
                String elem = decodeChars(hashState, toXorChars(x));
                switch (y)
                {
                    case 0:
                    {
                        data[ofs++] = elem;
                        i += inpLen;
                        if (i < sLen)
                        {
                            inpLen = s.charAt(i);
                            break;
                        }
                        strings = data;
                        break outer;
                    }
                    default:
                    {
                        data[ofs++] = elem;
                        i += inpLen;
                        if (i < sLen)
                        {
                            inpLen = s.charAt(i);
                            continue outer;
                        }
                        s = "";
                        sLen = "".length();
                        inpLen = 15;
                        i = -1;
                        break;
                    }
                }
                hashState = 82;
                i += 1;
                x = s.substring(i, Math.min(i + inpLen, s.length()));
                y = 0;
            }
        }
    }

    /**
     * toCharArray returns a fresh array, so the in-place change leaves the source string
     * untouched. Only one-character segments get the extra fixed XOR; longer ones pass through
     * unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x34;
        return chars;
    }

    /**
     * Each character is XORed with seed XOR a key picked by its position modulo 7, so the key
     * sequence repeats every seven characters. For example, index 8 gives 8 % 7 = 1, which uses
     * key 50. The result is interned.
     */
    private static String decodeChars(int seed, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 34;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
