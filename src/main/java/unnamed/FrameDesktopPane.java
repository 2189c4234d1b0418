/*
 * Desktop pane that hides and disables added components of one class. It steps frame selection
 * through the application context's window order, and falls back to Swing when the selected frame
 * is not a DesktopFrame.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class FrameDesktopPane extends JDesktopPane {
    final AppContext owner;

    FrameDesktopPane(AppContext context) {
        owner = context;
    }

    public Component add(Component c) {
        Component component = super.add(c);
        // Components whose class name equals marker stay in the pane but are hidden and disabled.
        if (ReflectionUtils.classNameOf(c).equals(marker)) {
            c.setVisible(false);
            c.setEnabled(false);
        }
        return component;
    }

    public JInternalFrame selectFrame(boolean forwards) {
        JInternalFrame currentFrame = super.getSelectedFrame();
        if (!(currentFrame instanceof DesktopFrame)) {
            return super.selectFrame(forwards);
        }
        BaseWindow window = ((DesktopFrame) currentFrame).getWindow();
        JInternalFrame found = owner.findFrame(window, forwards);
        if (found != null) {
            ((DesktopFrame) found).setActive(false);
            return found;
        } else {
            JInternalFrame last = currentFrame;
            // With no neighbor, the loop walks the opposite way until findFrame returns null, so
            // selection wraps to the farthest frame; if there is none, the current frame is
            // returned unchanged.
            while (window != null) {
                Object next = owner.findFrame(window, !forwards);
                window = next == null ? null : ((DesktopFrame) next).getWindow();
                if (next != null) {
                    last = (JInternalFrame) next;
                }
            }
            if (last == currentFrame) {
                return last;
            } else {
                ((DesktopFrame) last).setActive(false);
                return last;
            }
        }
    }
    /**
     * This field is set once, in the static block below, by decodeString with key 80.
     */
    private static final String marker;
    static {
        char[] decoded = toXorChars("");
        String result = decodeString(80, decoded);
        marker = result;
    }

    /**
     * Only a single-character input is XORed with 54 here; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(final String v) {
        final char[] a = v.toCharArray();
        if (a.length == 1) {
            a[0] ^= 54;
        }
        return a;
    }

    /**
     * Each character is XORed with key ^ mask, and the masks repeat every 7 positions: at index 8
     * the mask is 114, so with key 80 the character is XORed with 34; the result is interned.
     */
    private static String decodeString(int key, final char[] a) {
        for (int i = 0; i < a.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 54;
                    break;
            }
            a[i] = (char) (a[i] ^ (key ^ mask));
        }
        return new String(a).intern();
    }
}
