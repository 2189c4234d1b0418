package solsavo.tool;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.EnumSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The base dialog. The Escape key closes it as the window's close button does.
 */
public class SolsaVoDialog extends JDialog {

    /**
     * Options of a dialog.
     */
    public enum Flags {
        /**
         * The dialog blocks the other windows of the application while it is shown.
         */
        MODAL,
        /**
         * The dialog is packed twice, so that components whose height depends
         * on their width (wrapped text) get their final size.
         */
        DOUBLE_PACK
    }

    /**
     * Where a dialog is put next to a component.
     */
    public enum Location {
        RIGHT
    }

    private static final String CLOSE_ACTION_KEY = "solsavo.closeDialog";

    private final EnumSet<Flags> flags;

    public SolsaVoDialog(Component owner) {
        this(owner, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Component owner, String title) {
        this(owner, title, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Component owner, EnumSet<Flags> flags) {
        this(owner, null, flags);
    }

    public SolsaVoDialog(Component owner, String title, EnumSet<Flags> flags) {
        this(owner, title, flags, null);
    }

    private SolsaVoDialog(Component owner, String title, EnumSet<Flags> flags, GraphicsConfiguration configuration) {
        super(windowOf(owner), title, ModalityType.MODELESS,
                configuration != null ? configuration : configurationOf(owner));
        this.flags = EnumSet.copyOf(flags);
        setModal(flags.contains(Flags.MODAL));
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_ACTION_KEY);
        getRootPane().getActionMap().put(CLOSE_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new WindowEvent(SolsaVoDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    /**
     * Creates a modeless dialog owned by the window of the given component.
     */
    public static SolsaVoDialog createDialog(Component parent) {
        return new SolsaVoDialog(parent);
    }

    /**
     * Creates a dialog owned by the window of the given component.
     */
    public static SolsaVoDialog createDialog(Component parent, EnumSet<Flags> flags) {
        return new SolsaVoDialog(parent, flags);
    }

    /**
     * Creates a dialog owned by the window of the given component, on the screen of the given configuration.
     */
    public static SolsaVoDialog createDialog(Component parent, GraphicsConfiguration configuration,
            EnumSet<Flags> flags) {
        return new SolsaVoDialog(parent, null, flags, configuration);
    }

    private static Window windowOf(Component component) {
        if (component == null || component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    private static GraphicsConfiguration configurationOf(Component component) {
        Window window = windowOf(component);
        return window != null ? window.getGraphicsConfiguration() : null;
    }

    @Override
    public void pack() {
        super.pack();
        if (flags.contains(Flags.DOUBLE_PACK)) {
            invalidateAll(getContentPane());
            super.pack();
        }
    }

    private static void invalidateAll(Container container) {
        container.invalidate();
        for (Component child : container.getComponents()) {
            if (child instanceof Container c) {
                invalidateAll(c);
            } else {
                child.invalidate();
            }
        }
    }

    /**
     * Centers the dialog on the given screen area.
     */
    public void setLocationRelativeTo(Rectangle area) {
        setLocation(area.x + (area.width - getWidth()) / 2, area.y + (area.height - getHeight()) / 2);
        keepOnScreen();
    }

    /**
     * Puts the dialog next to the given component.
     */
    public void setLocationRelativeTo(Component component, Location location) {
        if (component == null || !component.isShowing()) {
            setLocationRelativeTo(component);
            return;
        }
        Rectangle bounds = new Rectangle(component.getLocationOnScreen(), component.getSize());
        switch (location) {
            case RIGHT -> setLocation(bounds.x + bounds.width, bounds.y);
        }
        keepOnScreen();
    }

    private void keepOnScreen() {
        GraphicsConfiguration configuration = getGraphicsConfiguration();
        if (configuration != null) {
            keepOnScreen(configuration.getBounds());
        }
    }

    /** Moves the dialog, frame included, as little as it takes to lie within the area. */
    protected void keepOnScreen(Rectangle screen) {
        int x = Math.max(screen.x, Math.min(getX(), screen.x + screen.width - getWidth()));
        int y = Math.max(screen.y, Math.min(getY(), screen.y + screen.height - getHeight()));
        setLocation(x, y);
    }
}
