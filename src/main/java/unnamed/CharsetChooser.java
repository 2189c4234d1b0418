/*
 * Shows a modal dialog that lets the user pick a character set and returns the choice, or null
 * when it is closed without confirming. Its labels, title and button commands come from a string
 * table that the static initializer fills once by XOR-decoding length-prefixed chunks. A checkbox
 * chooses between ISO-8859-1 and a combo box of CharsetHelper options, and a single listener on
 * the buttons reads the action command to set the result.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import solsavo.tool.SolsaVoDialog;

public class CharsetChooser {
    /**
     * Per-position XOR masks, cycled by character index modulo 7 in decodeString.
     */
    private static int[] masks = {59, 115, 51, 31, 6, 87, 126};
    private static final String[] strings;

    static {
        // Nine slots; the two decodeChunks calls together must not write past them or an
        // ArrayIndexOutOfBoundsException aborts class loading.
        String[] decoded = new String[9];
        int count = decodeChunks("", 15, 90, decoded, 0);
        // Continues at the index the first call returned, so both blobs fill one contiguous table.
        decodeChunks("", 25, 119, decoded, count);
        strings = decoded;
    }

    public static Charset chooseCharset(String message, Component owner) {
        var dialog = SolsaVoDialog.createDialog(
            owner, EnumSet.of(SolsaVoDialog.Flags.MODAL,
                              SolsaVoDialog.Flags.DOUBLE_PACK));
        dialog.setTitle(strings[6]);
        var gridPanel = new FormPanel();
        dialog.setContentPane(gridPanel);
        gridPanel.add(new TextLabel(message + strings[2]), 103);
        var defaultCBox = gridPanel.addCheckBox(strings[7],
                                                24, false);
        gridPanel.addLabel(strings[3], 16);
        FlaggedComboBox<CharsetOption> combo = new FlaggedComboBox<>(strings[8]);
        gridPanel.add(combo, 32921);
        for (var filter : CharsetHelper.getCharsetOptions())
            combo.addItem(filter);
        // Ticking the checkbox disables the combo, matching the listener rule that ignores the
        // combo while the box is set.
        defaultCBox.addActionListener((var _e) ->
            combo.setEnabled(!defaultCBox.isSelected()));
        // One-element array so the lambda, which may only capture effectively final locals, can
        // store the result that is read after the dialog closes.
        Charset[] chosenFilter = { null };
        ActionListener cb = (final var e) -> {
            final var command = e.getActionCommand();
            // Any command other than these two leaves the dialog open.
            if (command.equals(strings[5])) {
                chosenFilter[0] = defaultCBox.isSelected()
                    ? StandardCharsets.ISO_8859_1
                    : ComponentUtil.getSelectedItem(combo).orDefault(null);
                dialog.setVisible(false);
            } else if (command.equals(strings[4])) {
                dialog.setVisible(false);
            }
        };
        gridPanel.addButton(strings[0], strings[1],
                            515, cb);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // Blocks until the modal dialog is hidden; chosenFilter[0] is still null unless the
        // confirm branch ran.
        dialog.setVisible(true);
        return chosenFilter[0];
    }

    // Decodes the length-prefixed chunks of a blob into out, starting at index count;
    // the first chunk's length is passed in. Returns the next free index.
    private static int decodeChunks(final String blob, final int firstLength, final int key,
                                    final String[] out, int count) {
        int pos = 0;
        int chunkLength = firstLength;
        while (true) {
            // Math.min clamps the last chunk, so a length running past the blob's end gives a
            // shorter string rather than an exception.
            out[count++] = decodeString(key, toXorChars(blob.substring(pos, Math.min(pos + chunkLength, blob.length()))));
            pos += chunkLength;
            if (pos >= blob.length())
                return count;
            // Each later chunk's length is the char value just before it; pos then skips that
            // prefix, so a prefix of value 5 reads the next five chars.
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }
    private static char[] toXorChars(final String encrypted) {
        final char[] xorchars = encrypted.toCharArray();
        if (xorchars.length == 1)
            xorchars[0] ^= (char)126;
        return xorchars;
    }
    /**
     * XORs each char in place with key and the mask at its position mod 7, then interns the
     * result.
     */
    private static String decodeString(final int key, final char[] sChars) {
        for (int l = 0; l < sChars.length; l++)
            sChars[l] ^= key ^ masks[l % 7];
        return new String(sChars).intern();
    }
}
