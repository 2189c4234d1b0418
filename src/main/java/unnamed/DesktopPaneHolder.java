package unnamed;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/**
 * Stores a desktop pane together with a window and a component.
 */
class DesktopPaneHolder
{
    public TitleBarButtons window;
    public JComponent component;
    public JDesktopPane desktopPane;
}
