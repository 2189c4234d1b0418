package unnamed;

import javax.swing.JPopupMenu;

/**
 * A menu separator that is only shown in some window modes, like
 * {@link ActionMenuItem}.
 */
public class MenuSeparator extends JPopupMenu.Separator implements IntValueHolder {

    private int mask;
    private boolean masked;

    public MenuSeparator(int mask) {
        this.mask = mask;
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
    public boolean isVisible() {
        return !masked && super.isVisible();
    }
}
