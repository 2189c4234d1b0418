package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A button that switches between on and off, showing one icon and tool tip
 * for each state.
 */
public class ToggleIconButton extends JToggleButton {

    private final String onToolTip;
    private final String offToolTip;

    public ToggleIconButton(String onToolTip, String offToolTip, Icon onIcon, Icon offIcon,
            String command, boolean on) {
        super(offIcon, on);
        this.onToolTip = onToolTip;
        this.offToolTip = offToolTip;
        setSelectedIcon(onIcon);
        setActionCommand(command);
        setFocusable(false);
        updateToolTip();
        addItemListener(e -> updateToolTip());
    }

    /**
     * @return whether the button is on
     */
    public boolean isOn() {
        return isSelected();
    }

    /** The icon shown while the button is on. */
    public void setShowIcon(Icon icon) {
        setSelectedIcon(icon);
    }

    /** The icon shown while the button is off. */
    public void setHideIcon(Icon icon) {
        setIcon(icon);
    }

    private void updateToolTip() {
        setToolTipText(isSelected() ? onToolTip : offToolTip);
    }
}
