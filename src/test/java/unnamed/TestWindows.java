package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/** Builds the main window on the event thread, finds its parts and waits for the windows it opens. */
final class TestWindows {

    private TestWindows() {
    }

    /** A main window, built on the event thread and not shown. */
    static AppContext mainWindow() throws Exception {
        AppContext[] built = new AppContext[1];
        SwingUtilities.invokeAndWait(() -> built[0] = new AppContext());
        return built[0];
    }

    /** A main window, built and shown on the event thread. */
    static AppContext shownMainWindow() throws Exception {
        AppContext[] built = new AppContext[1];
        SwingUtilities.invokeAndWait(() -> {
            built[0] = new AppContext();
            built[0].setVisible(true);
        });
        return built[0];
    }

    /** The menu of the main window's menu bar with this text, or null. */
    static JMenu menu(AppContext app, String text) {
        JMenuBar menuBar = app.getJMenuBar();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            if (text.equals(menuBar.getMenu(i).getText())) {
                return menuBar.getMenu(i);
            }
        }
        return null;
    }

    /** The item of the menu with this text, or null. */
    static AbstractButton findMenuItem(JMenu menu, String text) {
        for (Component component : menu.getMenuComponents()) {
            if (component instanceof AbstractButton button && text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    /** The item of the menu with this text; fails when there is none. */
    static AbstractButton menuItem(JMenu menu, String text) {
        AbstractButton item = findMenuItem(menu, text);
        if (item == null) {
            throw new AssertionError(text);
        }
        return item;
    }

    /** The first component of the type inside the container, searched depth first, or null. */
    static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container inner) {
                T found = find(inner, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A showing window of the type that passes the test, looked for every 100 ms for up to ten seconds
     * (from the calling thread: the event thread may be held by the window's opener); null when none showed.
     */
    static <T extends Window> T waitForWindow(Class<T> type, Predicate<? super T> test) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
