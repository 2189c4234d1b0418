package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The panels that show settings-dependent text, so that they can be redrawn
 * together when the settings change.
 */
public final class PanelRegistry {
    private static final List<JComponent> panels = new ArrayList<>();

    private PanelRegistry() {
    }

    public static synchronized void register(JComponent panel) {
        if (!panels.contains(panel)) {
            panels.add(panel);
        }
    }

    public static synchronized void unregister(JComponent panel) {
        panels.remove(panel);
    }

    /** Redraws every registered panel. */
    public static void repaintAll() {
        List<JComponent> copy;
        synchronized (PanelRegistry.class) {
            copy = new ArrayList<>(panels);
        }
        SwingUtilities.invokeLater(() -> copy.forEach(JComponent::repaint));
    }
}
