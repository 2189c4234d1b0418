package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTree;

/**
 * A collection of UI components that can be refreshed.
 * <p>
 * This can be used for updating the UI of components, or for updating all
 * components after changing application-wide components (e.g. Look and Feel or font scaling).
 */
public final class UiRefresher {
    private static final Collection<Refreshable> afterListeners = new ArrayList<>();
    private static final Collection<Refreshable> beforeListeners = new ArrayList<>();
    private static final Collection<Component> components = new ArrayList<>();

    private UiRefresher() {}

    /**
     * Adds the given {@link Refreshable} to the collection of Refreshable objects.
     * <p>
     * If this method is called multiple times with the same Refreshable, then the
     * Refreshable will be registered that many times.
     * <p>
     * The Refreshable will be registered as a before-listener, which means that
     * the Refreshable's {@link Refreshable#refresh()} method will get called
     * <i>before</i> the open windows are refreshed.
     *
     * @param refreshable the Refreshable to add
     * @see #removeBeforeListener(Refreshable)
     */
    public static void addBeforeListener(Refreshable refreshable) {
        beforeListeners.add(refreshable);
    }

    /**
     * Adds the given {@link Refreshable} to the collection of Refreshable objects.
     * <p>
     * If this method is called multiple times with the same Refreshable, then the
     * Refreshable will be registered that many times.
     * <p>
     * The Refreshable will be registered as an after-listener, which means that
     * the Refreshable's {@link Refreshable#refresh()} method will get called
     * <i>after</i> the open windows were refreshed.
     *
     * @param refreshable the Refreshable to add
     * @see #removeAfterListener(Refreshable)
     */
    public static void addAfterListener(Refreshable refreshable) {
        afterListeners.add(refreshable);
    }

    /**
     * Adds the given {@link Component} to the collection of Components.
     * <p>
     * If this method is called multiple times with the same Components, then the
     * Components will be registered that many times.
     *
     * @param component the Components to add
     * @see #removeComponent(Component)
     */
    public static void addComponent(Component component) {
        components.add(component);
    }

    /**
     * Removes the given {@link Refreshable} from the collection of Refreshable objects.
     *
     * @param refreshable the Refreshable to remove
     * @see #addBeforeListener(Refreshable)
     */
    public static void removeBeforeListener(Refreshable refreshable) {
        beforeListeners.remove(refreshable);
    }

    /**
     * Removes the given {@link Refreshable} from the collection of Refreshable objects.
     *
     * @param refreshable the Refreshable to remove
     * @see #addAfterListener(Refreshable)
     */
    public static void removeAfterListener(Refreshable refreshable) {
        afterListeners.remove(refreshable);
    }

    /**
     * Removes the given {@link Component} from the collection of components.
     *
     * @param component the Component to remove
     * @see #addComponent(Component)
     */
    public static void removeComponent(Component component) {
        components.remove(component);
    }

    /**
     * Refreshes all components that implement {@link Refreshable} and components that
     * are stored in the collection.
     */
    public static void refreshAll() {
        // before
        for (Refreshable r : beforeListeners) {
            r.refresh();
        }

        // refresh all open windows
        for (Window window : Window.getWindows()) {
            updateTreeUI(window);
            window.validate();
        }

        // after
        for (Refreshable r : afterListeners) {
            r.refresh();
        }
        for (Component c : components) {
            updateTreeUI(c);
        }
    }

    /**
     * Refreshes all components that implement {@link Refreshable} and components that
     * are stored in the collection, <u>but does not refresh Window components</u>.
     * <p>
     * Note that components that would normally be updated through refreshing a containing
     * Window component will not be refreshed.
     */
    public static void refreshComponents() {
        // before
        for (Refreshable r : beforeListeners) {
            r.refresh();
        }
        // after
        for (Refreshable r : afterListeners) {
            r.refresh();
        }
        for (Component c : components) {
            updateTreeUI(c);
        }
    }

    private static void updateTreeUI(Component component) {
        Component[] children = null;

        if (component instanceof Refreshable r) {
            r.refresh();
        }

        if (component instanceof JComponent) {
            ((JComponent) component).updateUI();
        }

        if (component instanceof JMenu) {
            children = ((JMenu) component).getMenuComponents();
        } else if (component instanceof Container) {
            children = ((Container) component).getComponents();
        }
        if (children != null) {
            for (Component c : children) {
                updateTreeUI(c);
            }
        }

        // special treatment for some components
        if (component instanceof JTree) {
            ((JComponent) component).updateUI();
            ((JTree) component).setRowHeight(0);
        } else if (component instanceof JComponent) {
            ((JComponent) component).updateUI();
        }
    }
}
