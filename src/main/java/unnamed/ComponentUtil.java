package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Helpers for components, combo boxes, windows and text drawing.
 */
public final class ComponentUtil {

    /** The modifier of menu shortcuts on this platform (Ctrl, or Command on a Mac). */
    public static final int MENU_SHORTCUT_MASK = menuShortcutMask();

    private ComponentUtil() {
    }

    private static int menuShortcutMask() {
        try {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        } catch (UnsupportedOperationException e) {
            return Platform.isMac() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
        }
    }

    /** The selected item of a combo box, or {@code null} if none is selected. */
    public static <T> T getSelectedItem(JComboBox<T> box) {
        int index = box.getSelectedIndex();
        return index < 0 ? null : box.getItemAt(index);
    }

    /**
     * The text of a combo box: what is typed in an editable one, else the
     * selected item as text; never {@code null}.
     */
    public static String getSelectedText(JComboBox<?> box) {
        Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /** The window that holds a component (or the component itself if it is a window). */
    public static Window getWindow(Component component) {
        if (component == null || component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * The graphics configuration of the screen that shows the most of an
     * area, or {@code null} without a screen.
     */
    public static GraphicsConfiguration configurationAt(Rectangle bounds) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        GraphicsConfiguration best = null;
        long bestArea = -1;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration config = device.getDefaultConfiguration();
            Rectangle common = config.getBounds().intersection(bounds);
            long area = common.isEmpty() ? 0 : (long) common.width * common.height;
            if (area > bestArea) {
                best = config;
                bestArea = area;
            }
        }
        return best;
    }

    /** Enables or disables a component; does nothing for {@code null}. */
    public static void setEnabled(Component component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    /** Enables or disables every button of a group. */
    public static void setEnabled(ButtonGroup group, boolean enabled) {
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            e.nextElement().setEnabled(enabled);
        }
    }

    /** Selects the button of a group that has the given action command. */
    public static void select(ButtonGroup group, String actionCommand) {
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            AbstractButton button = e.nextElement();
            if (button.getActionCommand().equals(actionCommand)) {
                button.setSelected(true);
                return;
            }
        }
    }

    /** Turns antialiasing of shapes and text on or off. */
    public static void setAntialiasing(Graphics2D g, boolean on) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        setTextAntialiasing(g, on);
    }

    /** Turns antialiasing of text on or off. */
    public static void setTextAntialiasing(Graphics2D g, boolean on) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * The rendering hint value for fractional font metrics: on, off, or
     * the default for {@code null}.
     */
    public static Object fractionalMetricsValue(Boolean on) {
        if (on == null) {
            return RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;
        }
        return on ? RenderingHints.VALUE_FRACTIONALMETRICS_ON : RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
    }

    /** The width in pixels of a text drawn with the font of the metrics. */
    public static int measureWidth(String text, FontMetrics metrics, Graphics g) {
        return (int) Math.ceil(metrics.getStringBounds(text, g).getWidth());
    }

    /** The width in pixels of the range [begin, end) of a text. */
    public static int measureRangeWidth(String text, int begin, int end, FontMetrics metrics, Graphics g) {
        return (int) Math.ceil(metrics.getStringBounds(text, begin, end, g).getWidth());
    }

    /**
     * Breaks a text into lines no wider than maxWidth in the current font,
     * at line breaks and between words; a longer word keeps a line of its own.
     */
    public static List<String> wrapLines(String text, Graphics g, int maxWidth) {
        FontMetrics metrics = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() == 0) {
                    line.append(word);
                } else if (measureWidth(line + " " + word, metrics, g) <= maxWidth) {
                    line.append(' ').append(word);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** The scale of the user interface on the main screen (1 without a screen). */
    public static double getScale() {
        if (GraphicsEnvironment.isHeadless()) {
            return 1.0;
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getDefaultTransform().getScaleX();
    }

    /** The resolution of the screen in dots per inch (96 without a screen). */
    public static int getScreenDpi() {
        try {
            return Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (HeadlessException e) {
            return 96;
        }
    }

    /** Listens to the events of the given kinds in every window of the program. */
    public static void addAWTEventListener(AWTEventListener listener, long eventMask) {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
    }

    /** Stops a listener given to {@link #addAWTEventListener}. */
    public static void removeAWTEventListener(AWTEventListener listener) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    /** Takes a window out of a registry of windows. */
    public static void removeWindow(Collection<?> registry, Object window) {
        if (registry != null) {
            registry.remove(window);
        }
    }

    /** Whether the platform can show an image while dragging. */
    public static boolean isDragImageSupported() {
        try {
            return DragSource.isDragImageSupported();
        } catch (HeadlessException e) {
            return false;
        }
    }

    /** A blank image of the platform's cursor size, to show while dragging. */
    public static Image createDragImage(Toolkit toolkit) {
        Dimension size = toolkit.getBestCursorSize(16, 16);
        int width = size.width > 0 ? size.width : 16;
        int height = size.height > 0 ? size.height : 16;
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
