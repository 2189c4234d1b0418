package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Helpers for bringing views into sight.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Makes a component seen: selects the tabs it is on and scrolls it into sight.
     * @param component the component
     */
    public static void ensureVisible(Component component) {
        Component c = component;
        while (c != null) {
            Container parent = c.getParent();
            if (parent instanceof JTabbedPane tabs && tabs.indexOfComponent(c) >= 0) {
                tabs.setSelectedComponent(c);
            }
            c = parent;
        }
        if (component instanceof JComponent jc) {
            jc.scrollRectToVisible(new Rectangle(jc.getSize()));
        }
    }
}
