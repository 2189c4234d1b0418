/*
 * Combo box whose preferred size is capped, in each dimension, at the preferred size of a shared
 * reference combo box holding a single item. Outside layout, getSize reports the uncapped
 * preferred size instead, widened to the real width when that is larger. doLayout sets layingOut
 * so the box's own layout still sees the real bounds. The reference box follows look-and-feel
 * changes through updateUI.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

import solsavo.UndoComboBox;

public class SizeLimitedComboBox<T> extends UndoComboBox<T> {

    private static final int[] KEY_KEYY_KEY_Y = new int[]{0x27, 0x7F, 0x5F, 0x33, 0x27, 0x19, 0x43};

    private static final JComboBox<String> sizeReference;
    private boolean layingOut;

    static {
        // Each packed part after the first is preceded by its length.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0014';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = xorDecode(6, xorSeedChars(packed.substring(pos, Math.min(pos + partLength, packed.length()))));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }
        sizeReference = new UndoComboBox<>(decoded[1]);
        sizeReference.addItem(decoded[0]);
    }

    public SizeLimitedComboBox(String mark) {
        super(mark);
    }

    public SizeLimitedComboBox(T[] items, String mark) {
        super(items, mark);
    }

    @Override
    public void doLayout() {
        layingOut = true;
        // Layout must see the real size so that the arrow and editor fit inside the visible
        // bounds.
        super.doLayout();
        layingOut = false;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension current = super.getPreferredSize();
        Dimension limits = sizeReference.getPreferredSize();

        // E.g. a natural 300 by 28 against a reference of 180 by 24 yields 180 by 24.
        if (current.height > limits.height)
            current.height = limits.height;
        if (current.width > limits.width)
            current.width = limits.width;

        return current;
    }

    @Override
    public Dimension getSize() {
        Dimension current = super.getSize();
        if (layingOut)
            return current;

        // The uncapped inherited preferred size is used, and its height is kept even if the real
        // height differs. E.g. a real width of 120 with a natural width of 300 reports 300.
        Dimension preferred = super.getPreferredSize();
        if (preferred.width < current.width) {
            preferred.width = current.width;
        }
        return preferred;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        sizeReference.updateUI();
    }

    private static char[] xorSeedChars(String s) {char[] t = s.toCharArray(); if (t.length == 1) t[0] ^= 67; return t;}
    // Decodes an obfuscated string constant.
    private static String xorDecode(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            char e = data[i];
            char e2 = (char) (key ^ KEY_KEYY_KEY_Y[i % KEY_KEYY_KEY_Y.length]);
            data[i] = (char) (e ^ e2);
        }
        return new String(data).intern();
    }

}
