package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The menu button of a window's title bar. Pressing it asks the popup action
 * to show the window menu below it; it stays drawn pressed while the menu is
 * open ({@link #setForcedSelected}).
 */
public class DropDownButton extends JButton {

    /** The title bar buttons this button belongs to. */
    final TitleBarButtons host;
    /** The window the menu acts on. */
    final WindowModel provider;
    final Icon normalIcon;
    final Icon pressedIcon;
    /**
     * The title bar's own mouse listener (dragging, double clicks). It is
     * added to this button and to the parts that belong with it, so the title
     * bar also works over them.
     */
    final MouseListener mouseListener;
    private final ComponentAction popupAction;

    public DropDownButton(TitleBarButtons host, WindowModel provider, Icon normalIcon, Icon pressedIcon,
            MouseListener mouseListener, ComponentAction popupAction) {
        super(normalIcon);
        this.host = host;
        this.provider = provider;
        this.normalIcon = normalIcon;
        this.pressedIcon = pressedIcon;
        this.mouseListener = mouseListener;
        this.popupAction = popupAction;
        setPressedIcon(pressedIcon);
        setSelectedIcon(pressedIcon);
        setRolloverIcon(pressedIcon);
        setFocusable(false);
        if (mouseListener != null) {
            addMouseListener(mouseListener);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
                    DropDownButton.this.popupAction.showAt(DropDownButton.this, 0, getHeight());
                }
            }
        });
    }

    /**
     * Keeps the button drawn pressed (while its menu is open) or lets it go.
     *
     * @param selected whether the button is drawn pressed
     */
    public void setForcedSelected(boolean selected) {
        getModel().setSelected(selected);
        repaint();
    }
}
