package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item that is only shown in some window modes: the mask holds the
 * mode bits it is shown in, and {@link #adjustValue} tells it the current
 * mode.
 */
public class ActionMenuItem extends JMenuItem implements IntValueHolder {

    private int mask;
    private boolean masked;

    public ActionMenuItem(String text) {
        this(65535, text, (char) 0, null, 0, 0, null);
    }

    public ActionMenuItem(String text, String command) {
        this(65535, text, (char) 0, null, 0, 0, command);
    }

    public ActionMenuItem(int mask, String text) {
        this(mask, text, (char) 0, null, 0, 0, null);
    }

    public ActionMenuItem(int mask, String text, char shortcut, String tooltip, int code, int modifiers, String command) {
        super(text);
        this.mask = mask;
        if (shortcut != (char) 0) setMnemonic(shortcut);
        if (tooltip != null) setToolTipText(tooltip);
        if (code > 0) setAccelerator(KeyStroke.getKeyStroke(code, modifiers));
        if (command != null) setActionCommand(command);
    }

    @Override
    public int getValue() {
        return mask;
    }

    @Override
    public void setValue(int mask) {
        this.mask = mask;
    }

    @Override
    public void adjustValue(int value) {
        masked = (value & mask) == 0;
    }

    @Override
    public boolean isEnabled() {
        return !masked && super.isEnabled();
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }
}
