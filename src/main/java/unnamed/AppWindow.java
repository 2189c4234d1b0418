package unnamed;

/**
 * A top-level window of the program. A key or a menu item closes it as its close button
 * does, through {@link CloseWindowAction}.
 */
public class AppWindow extends BaseFrame {

    /**
     * @param title the title, or {@code null} for none.
     */
    public AppWindow(String title) {
        super(null, title, null);
    }
}
