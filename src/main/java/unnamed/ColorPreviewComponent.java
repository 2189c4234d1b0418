package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * The closed combo box of a ColorChoiceEditor when it holds a colour of its own: a swatch of the
 * editor's colour and the text of the custom choice.
 */
class ColorPreviewComponent extends JLabel {
    private static final int SWATCH_GAP = 4;

    final ColorChoiceEditor editor;

    ColorPreviewComponent(ColorChoiceEditor editor, String text) {
        super(text);
        this.editor = editor;
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        int size = Math.max(getHeight() - 2 * SWATCH_GAP, 1);
        g.setColor(new Color(editor.colorCode, true));
        g.fillRect(SWATCH_GAP, SWATCH_GAP, size, size);
        g.setColor(getForeground());
        g.drawRect(SWATCH_GAP, SWATCH_GAP, size - 1, size - 1);
        int textX = size + 2 * SWATCH_GAP;
        g.translate(textX, 0);
        super.paintComponent(g);
        g.translate(-textX, 0);
    }
}
