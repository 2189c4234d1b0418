package unnamed;

import java.awt.Component;

/**
 * Receives what the user does to a window's title bar: moving it, and asking
 * for its menu. Subclasses override the calls they handle; the others do
 * nothing.
 */
public abstract class ComponentAction {

    /**
     * Called when the component has been dragged to a new place.
     *
     * @param target the component that moved
     * @param x the new x position
     * @param y the new y position
     */
    public void componentMoved(Component target, int x, int y) {
    }

    /**
     * Called when a menu should be shown for the component.
     *
     * @param target the component the menu belongs to
     * @param x the x position of the menu, relative to the target
     * @param y the y position of the menu, relative to the target
     */
    public void showAt(Component target, int x, int y) {
    }
}
