package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * The IconButton is a button containing an Icon. When it has
 * keyboard focus a frame is drawn in the look-and-feel color,
 * or the FG color if that is not set.
 */
public
class IconButton extends JButton {
    private static final String focusColorKey = decode(14, toChars(""));

    private final Config icon;
    private final Component target;

    /** Creates a button. */
    public IconButton(Config icon, Component target, String command,
            String tooltip) {
        super(icon);
        this.icon = icon;
        this.target = target;
        setBorder(null);
        setActionCommand(command);
        setToolTipText(tooltip);
        getAccessibleContext().setAccessibleName(tooltip);
    }

    // Overrides getMargin in javax.swing.AbstractButton.
    @Override
    public Insets getMargin() {
        final int margin = target == null ? 1 :
                Math.max(1, target.getPreferredSize().height / 15);
        return new Insets(margin, margin, margin, margin);
    }

    // Overrides getMaximumSize in javax.swing.JComponent.
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    // Overrides getMinimumSize in javax.swing.JComponent.
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    // Overrides getPreferredSize in javax.swing.JComponent.
    @Override
    public Dimension getPreferredSize() {
        Dimension size = target.getPreferredSize();
        size.width = size.height;
        return size;
    }

    // Overrides isOpaque in javax.swing.JComponent.
    @Override
    public boolean isOpaque() {
        return false;
    }

    // Overrides paintComponent in javax.swing.JComponent.
    @Override
    public void paintComponent(Graphics g) {
        if (hasFocus()) {
            Color focusColor = UIManager.getDefaults().getColor(focusColorKey);
            if (focusColor == null) {
                focusColor = ColorScheme3.getInstance().getColor(Colors.FG);
            }
            g.setColor(focusColor);
            final int thickness = Math.max(1, target.getPreferredSize().height / 15);
            Dimension size = getSize();
            Insets insets = getInsets();
            int innerWidth = size.width - insets.left - insets.right;
            int innerHeight = size.height - insets.top - insets.bottom;
            g.fillRect(insets.left, insets.top,
                    innerWidth, thickness);
            g.fillRect(insets.left, insets.top + innerHeight - thickness,
                    innerWidth, thickness);
            g.fillRect(insets.left, insets.top,
                    thickness, innerHeight);
            g.fillRect(insets.left + innerWidth - thickness, insets.top,
                    thickness, innerHeight);
        }
        Insets insets = getInsets();
        icon.setup(getWidth() -  insets.left - insets.right,
                getHeight() - insets.top - insets.bottom);
        icon.paintIcon(this, g, insets.left, insets.top);
    }

    /** Always uses a raised bevel border, ignoring the argument. */
    @Override
    public void setBorder(Border border) {
        super.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }

    // Overrides update in javax.swing.JComponent.
    // Allow repaint requests without filling background.
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    // Turns an encoded string into chars; a lone char is toggled first.
    private static char[] toChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) { chars[0] ^= 5; } // single-char toggle
        return chars;
    }

    // XORs each char with the key and a mask that cycles every 7 chars.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int newChar = chars[i] ^ (key ^ (i % 7 == 0 ? 29 :
                          (i % 7 == 1 ? 113 :
                          (i % 7 == 2 ? 93 :
                          (i % 7 == 3 ? 48 :
                          (i % 7 == 4 ? 109 :
                          (i % 7 == 5 ? 102 : 5)))))));
            chars[i] = (char) newChar;
        }
        return new String(chars).intern();
    }
}
