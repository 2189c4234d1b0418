package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;

class ColorChoiceEditor extends FlaggedComboBox<String> implements ComboSelection {

    private static final int[] KEY_KEYY_KEY_Y = new int[]{0x48, 0x61, 0x78, 0x56, 0x2B, 0x3E, 0x4F};

    private static final String[] labels;

    static {
        // Two packed sources; each part after the first of a source is preceded by its length.
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = xorDecode(75, xorSeedChars(packed.substring(pos, Math.min(pos + partLength, packed.length()))));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = "".length();
        partLength = '\u0006';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = xorDecode(35, xorSeedChars(packed.substring(pos, Math.min(pos + partLength, packed.length()))));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    public static final int
            FLAG_FIRST = 0x01,
            FLAG_SECOND = 0x02,
            FLAG_THIRD = 0x04;

    private final JComboBox<Object> choiceRenderer;
    private final Component customItem;

    int colorCode;
    private boolean updating;

    ColorChoiceEditor(int choices, String typeLib) {
        super(typeLib);

        super.setEditable(false);
        if ((choices & FLAG_FIRST) != 0) addItem(labels[5]);
        if ((choices & FLAG_SECOND) != 0) addItem(labels[9]);
        if ((choices & FLAG_THIRD) != 0) addItem(labels[2]);
        addItem(labels[3]);

        choiceRenderer = new SizeLimitedComboBox<>(labels[6]);
        customItem = new ColorPreviewComponent(this, labels[3]);

        setRenderer((list, value, index, isSelected, cellHasFocus) -> {
            if (index < 0 && (value == null || labels[8].equals(value)))
                return customItem;

            return choiceRenderer.getRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        });

        addActionListener(event -> {
            if (updating) return;

            Object selected = getSelectedItem();
            if (labels[3].equals(selected)) {
                Color color = ColorPicker.showColorDialog(this, labels[4], new Color(colorCode & 0xFFFFFF));
                if (color != null) colorCode = color.getRGB() | 0xFF000000;

                updating = true;
                setSelectedItem(null);
                updating = false;
            } else if (labels[0].equals(selected)) {
                colorCode = 0;
            } else if (labels[1].equals(selected)) {
                colorCode = 0x02;
            } else if (labels[7].equals(selected)) {
                colorCode = 0x01;
            }
            repaint();
        });
    }

    @Override
    public Object getValue() {
        return colorCode;
    }

    @Override
    public void setEditable(boolean enable) {
        super.setEnabled(enable);
    }

    @Override
    public void setValue(Object value) {
        colorCode = (Integer) value;

        updating = true;

        if (colorCode == 0) setSelectedItem(labels[2]);
        else if (colorCode == 0x02) setSelectedItem(labels[5]);
        else if (colorCode == 0x01) setSelectedItem(labels[9]);
        else setSelectedItem(null);

        updating = false;
        repaint();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (choiceRenderer != null)
            choiceRenderer.updateUI();
    }

    private static char[] xorSeedChars(String s) {char[] t = s.toCharArray(); if (t.length == 1) t[0] ^= 79; return t;}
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
