/*
 * Check box menu item that a bit mask can hide and disable, and that keeps a resizable icon at the
 * font's line height. A caller passes a flags value to adjustValue. If that value shares no bit
 * with the item's mask, isEnabled and isVisible both report false. setIcon runs updateIconSize,
 * which can also be called on its own.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

public class ResizableCheckMenuItem extends JCheckBoxMenuItem implements IntValueHolder, IconSizeUpdatable {

    private int mask;
    private boolean masked;

    public ResizableCheckMenuItem(String text, boolean checked) {
        // 65535 sets all sixteen low bits, so any flags value with one of those bits leaves the
        // item shown.
        this(65535, text, (char) 0, null, checked, 0, 0, null);
    }

    public ResizableCheckMenuItem(String text, char shortcut, boolean checked) {
        this(65535, text, shortcut, null, checked, 0, 0, null);
    }

    public ResizableCheckMenuItem(int mask, String text, boolean checked) {
        this(mask, text, (char) 0, null, checked, 0, 0, null);
    }

    public ResizableCheckMenuItem(Action action) {
        super(action);
        mask = 65535;
    }

    public ResizableCheckMenuItem(int mask, String text, char shortcut, String tooltip, boolean checked, int code, int modifiers, String command) {
        super(text, checked);
        this.mask = mask;
        if (shortcut != (char) 0) setMnemonic(shortcut);
        if (tooltip != null) setToolTipText(tooltip);
        // An accelerator is set only for positive key codes; otherwise the modifiers are ignored.
        if (code > 0) setAccelerator(KeyStroke.getKeyStroke(code, modifiers));
        if (command != null) setActionCommand(command);
    }

    @Override
    public int getValue() {
        return mask;
    }

    @Override
    public boolean isEnabled() {
        return !masked && super.isEnabled();
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }

    @Override
    public void setValue(int mask) {
        this.mask = mask;
    }

    @Override
    public void adjustValue(int value) {
        // E.g. mask 0x04 and value 0x03 share no bit, so the item is masked; a value of 0x06
        // unmasks it.
        masked = (value & mask) == 0;
    }

    @Override
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        updateIconSize();
    }

    @Override
    public void updateIconSize() {
        Icon icon = getIcon();
        if (!(icon instanceof ResizableIcon)) return;

        Font font = getFont();
        if (font == null) return;

        FontMetrics fm = getFontMetrics(font);
        int h = fm.getHeight();

        // Skips setup when the icon already matches the line height; otherwise sizes it to a
        // square of that height.
        if (icon.getIconHeight() == h) return;
        ((ResizableIcon) icon).setup(h, h);
    }

}
