package unnamed;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button made from an action that is only as large as its icon or text needs,
 * never wider than high when it shows an icon only.
 */
public class AutosizedButton extends JButton {

    public AutosizedButton(Action action) {
        super(action);
        setFocusable(false);
        if (getIcon() != null) {
            setHideActionText(true);
        }
    }

    /**
     * @param text the text, or null for an icon-only button
     * @param icon the icon, or null
     * @param accessibleName the name read by screen readers
     */
    public AutosizedButton(String text, Icon icon, String accessibleName) {
        super(text, icon);
        setFocusable(false);
        getAccessibleContext().setAccessibleName(accessibleName);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (getIcon() != null && (getText() == null || getText().isEmpty())) {
            int side = Math.max(size.width, size.height);
            return new Dimension(side, side);
        }
        return size;
    }
}
