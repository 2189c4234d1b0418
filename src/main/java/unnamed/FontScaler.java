package unnamed;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * A FontScaler which provides methods for setting the scale of the fonts in the UIManager.
 */
public class FontScaler {
    private static final float scale;
    private static final String[] keys;

    // decodes the packed key strings in two segments
    static {
        String[] decoded = new String[7];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int key = 113;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        keys = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 125;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    /**
     * Sets the scale of all fonts in the UIManager.
     *
     * @param scale the new scale
     * @param updateCurrentLnF whether to also give one additional font key the new reference size
     */
    public static void setScale(float scale, boolean updateCurrentLnF) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        float currentScale = getScale();

        if (lookAndFeel != null) {
            if (lookAndFeel.getName().startsWith(keys[5])) {
                scale = 1f;
            }
        }
        boolean skipDefault = lookAndFeel != null && (lookAndFeel.getName().startsWith(keys[4]) && Platform.isNativeScaling() || lookAndFeel.getName().contains(keys[1]));

        UIDefaults defaults = UIManager.getDefaults();
        float referenceFontSize = 0f;
        Enumeration<Object> enumeration = defaults.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object value;
            try {
                value = defaults.get(key);
            } catch (NullPointerException | IllegalArgumentException ignored) {
                continue; // skip values that cannot be read
            }
            if (value instanceof Font) {
                // clear font value
                UIManager.put(key, null);

                // get font for key
                Font font = UIManager.getFont(key);
                if (font != null) {
                    float fontSize = font.getSize2D();
                    if (skipDefault && keys[3].equals(key)) {
                        continue;  // skip
                    }
                    float newSize = fontSize * scale * currentScale;
                    UIManager.put(key, new FontUIResource(font.deriveFont(newSize)));
                    if (updateCurrentLnF && keys[2].equals(key)) {
                        referenceFontSize = newSize;
                    }
                }
            }
        }

        // apply the reference size to one more font key
        if (updateCurrentLnF && referenceFontSize != 0f) {
            // clear font value
            String key = keys[6];
            Object value = null;
            try {
                value = defaults.get(key);
            } catch (NullPointerException | IllegalArgumentException ignored) {
                // value cannot be read
            }
            if (value instanceof Font) {
                UIManager.put(key, null);
                // get font for key
                Font font = UIManager.getFont(key);
                if (font != null) {
                    UIManager.put(key, new FontUIResource(font.deriveFont(referenceFontSize)));
                }
            }
        }
    }

    /**
     * Returns the current scale of all fonts in the UIManager.
     * <p>
     * The scale that is returned by this method is relative to the screen DPI.
     *
     * @return the relative scale of all fonts in the UIManager
     */
    public static float getScale() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        if (lookAndFeel != null) {
            if (lookAndFeel.getName().startsWith(keys[0])) {
                return 1f;
            }
        }
        return scale;
    }

    private static final float DEFAULT_DPI = 72f;

    static {
        int dpi = ComponentUtil.getScreenDpi();
        if (dpi < DEFAULT_DPI) {
            dpi = (int) DEFAULT_DPI;
        }

        // relative to 96 dpi on some platforms, to 72 dpi otherwise
        float dpiScale;
        if (Platform.isWindows() || Platform.isLinux()) {
            dpiScale = (dpi / 96f);
        } else {
            dpiScale = (dpi / DEFAULT_DPI);
        }

        scale = dpiScale;

        // trigger scaling system default fonts
        FontScaler.setScale(1f, false);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x15;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = switch (i % 7) {
                case 0 -> 39;
                case 1 -> 29;
                case 2 -> 48;
                case 3 -> 2;
                case 4 -> 86;
                case 5 -> 7;
                default -> 21;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
