package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;

/**
 * Makes the icons of the actions. The icon images are not part of the
 * program, so every action gets a blank placeholder.
 */
public final class IconFactory {
    private IconFactory() {
    }

    /**
     * Returns a new icon for an action.
     *
     * @param spec the action
     * @return the icon
     */
    public static AutosizedIcon getIcon(ActionSpec spec) {
        return new PlaceholderIcon();
    }

    /**
     * Returns a new icon for a disabled action: the action's icon, faded.
     *
     * @param spec the action
     * @return the icon
     */
    public static AutosizedIcon disabledIcon(ActionSpec spec) {
        return new DisabledIcon(getIcon(spec));
    }

    private static final class PlaceholderIcon extends AutosizedIcon {
        PlaceholderIcon() {
            super(Config.baseSize);
        }

        @Override
        public void paintImage(Graphics2D g, int width, int height) {
        }
    }

    private static final class DisabledIcon extends AutosizedIcon {
        private final AutosizedIcon icon;

        DisabledIcon(AutosizedIcon icon) {
            super(Config.baseSize);
            this.icon = icon;
        }

        @Override
        public void paintImage(Graphics2D g, int width, int height) {
            g.setComposite(AlphaComposite.SrcOver.derive(0.4f));
            icon.paintImage(g, width, height);
        }
    }
}
