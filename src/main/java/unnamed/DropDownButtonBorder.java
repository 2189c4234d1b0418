package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * The border of a button that belongs with a {@link DropDownButton}: a line
 * that shows while the mouse is over either of the two, so that they light up
 * as one.
 */
public class DropDownButtonBorder implements Border {

    private final JButton button;
    private final Color color;
    private final int thickness;
    private final DropDownButton dropDownButton;

    public DropDownButtonBorder(JButton button, Color color, int thickness, DropDownButton dropDownButton) {
        this.button = button;
        this.color = color;
        this.thickness = thickness;
        this.dropDownButton = dropDownButton;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!button.getModel().isRollover() && !dropDownButton.getModel().isRollover()
                && !dropDownButton.isSelected()) {
            return;
        }
        Color old = g.getColor();
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
        }
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
