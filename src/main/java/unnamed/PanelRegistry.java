package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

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
}
