/*
 * Border for PositionedFrame components that outlines the frame in its highlight color while it is
 * selected or emphasized, and paints nothing otherwise. A selected frame gets a one-pixel
 * rectangle and an emphasized frame three nested ones, so the fixed three-pixel inset on every
 * side leaves room for the widest outline without shifting content. Any component that is not a
 * PositionedFrame makes painting throw an InternalError.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class SelectionBorder implements Border {
    private final int thickness = 3;
    private static final String ERROR_MESSAGE = decode(50, toChars(""));

    @Override
    public Insets getBorderInsets(Component component) {
        return new Insets(3, 3, 3, 3);
    }

    @Override
    public boolean isBorderOpaque() {
        // Not opaque because frames that are neither selected nor emphasized draw nothing and let
        // what lies beneath show through.
        return false;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        if (component instanceof PositionedFrame) {
            PositionedFrame positionedFrame = (PositionedFrame)component;
            if (positionedFrame.isSelected() || positionedFrame.isEmphasized()) {
                Color originalColor = graphics.getColor();
                graphics.setColor(positionedFrame.getHighlightColor());
                // Emphasis wins over selection: a frame both selected and emphasized gets three
                // lines.
                int lines = positionedFrame.isEmphasized() ? 3 : 1;

                for(int i = 0; i < lines; ++i) {
                    // Each pass moves in by i on every side; for a 10x10 area, i = 2 draws at
                    // (2,2) with size 10 - 2 - 2 - 1 = 5 by 5.
                    graphics.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
                }

                // Restores the caller's color so later painting with the same Graphics is
                // unaffected.
                graphics.setColor(originalColor);
            }
        } else {
            throw new InternalError(ERROR_MESSAGE);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each character is XORed with the key and a mask that repeats every seven positions.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
