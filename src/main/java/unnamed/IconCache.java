/*
 * Builds and caches the icon image lists set on windows, keyed first by the window's graphics
 * configuration and then by a component type name or a prefixed icon-data key. On a cache miss it
 * gathers square sizes from 12 to 48 plus the platform icon sizes that initSizes reads once, puts
 * the preferred sizes first, renders one image per size and stores the list. A listener registered
 * with UiRefresher.addBeforeListener clears the whole cache, so lists are rebuilt after that
 * point.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.GIconData;
import nativ.NativeLoader;

public final class IconCache {
    private static final Map<GraphicsConfiguration, Map<String, List<Image>>> cache;
    /**
     * Preferred icon size; zero in either dimension means no such size was found.
     */
    private static int customWidth;
    private static int customHeight;
    /**
     * Second preferred size; it stays zero on platforms where Platform.isSupported is false.
     */
    private static int fallbackWidth;
    private static int fallbackHeight;
    /**
     * Set by initSizes so the size fields are filled at most once.
     */
    private static boolean sizesLoaded;
    /**
     * Put in front of GIconData keys when they are used as cache keys.
     */
    private static final String iconKeyPrefix = decodeString(53, toXorChars(""));

    static {
        cache = new HashMap<>();
        UiRefresher.addBeforeListener(() -> cache.clear());
    }

    private IconCache() {
    }

    public static void setWindowIcons(Window window, ComponentType type) {
        setWindowIcons(window, type, null);
    }

    /**
     * When type is null, data must be non-null, because its key forms the cache key.
     */
    public static void setWindowIcons(Window window, ComponentType type, GIconData data) {
        GraphicsConfiguration config = window.getGraphicsConfiguration();
        Map<String, List<Image>> byKey = cache.computeIfAbsent(config, ignored -> new HashMap<>());
        String cacheKey;
        if (type == null) {
            String prefix = data.getKey();
            cacheKey = iconKeyPrefix + prefix;
        } else {
            cacheKey = type.name();
        }

        List<Image> images = byKey.get(cacheKey);
        if (images == null) {
            images = new ArrayList<>();
            // Dimension compares by width and height, so a platform size that matches a built-in
            // one, such as 32x32, is stored only once.
            Collection<Dimension> sizes = new HashSet<>();
            sizes.add(new Dimension(12, 12));
            sizes.add(new Dimension(16, 16));
            sizes.add(new Dimension(24, 24));
            sizes.add(new Dimension(32, 32));
            sizes.add(new Dimension(48, 48));
            Dimension primary = new Dimension(48, 48);
            Dimension secondary = null;
            initSizes();
            // On unsupported platforms this becomes 128x128; if the native width or height is 0,
            // the primary size stays 48x48.
            if (customWidth != 0 && customHeight != 0) {
                primary = new Dimension(customWidth, customHeight);
                sizes.add(primary);
            }

            if (fallbackWidth != 0 && fallbackHeight != 0) {
                secondary = new Dimension(fallbackWidth, fallbackHeight);
                sizes.add(secondary);
            }

            // Preferred sizes first, then the remaining ones.
            Collection<Dimension> ordered = new ArrayList<>();
            if (secondary != null) {
                sizes.remove(secondary);
            }

            // The preferred sizes are taken out of the set and added first. For example, with
            // 32x32 and 16x16 the order is 32, 16, then 12, 24 and 48 in the set's iteration
            // order.
            sizes.remove(primary);
            ordered.add(primary);
            if (secondary != null) {
                ordered.add(secondary);
            }

            ordered.addAll(sizes);
            for (Dimension size : ordered) {
                IconImage icon;
                if (type != null) {
                    icon = IconImage.create(type, size.toString());
                } else {
                    icon = IconImage.create(data, size.toString());
                }

                // Each image is prepared at its size and then rendered for this window's
                // configuration.
                icon.setup(size.width, size.height);
                images.add(icon.getImage(config));
            }

            byKey.put(cacheKey, images);
        }

        // Windows that share a configuration and key get the same cached list instance.
        window.setIconImages(images);
    }

    public static void setWindowIcons(Window window, GIconData data) {
        setWindowIcons(window, null, data);
    }

    /**
     * The flag is set before the native reads, so the sizes are not read again even if a read
     * throws.
     */
    private static void initSizes() {
        if (!sizesLoaded) {
            sizesLoaded = true;
            if (!Platform.isSupported()) {
                customWidth = 128;
                customHeight = 128;
            } else {
                customWidth = NativeLoader.getSysIconWidth();
                customHeight = NativeLoader.getSysIconHeight();
                fallbackWidth = NativeLoader.getSysSmIconWidth();
                fallbackHeight = NativeLoader.getSysSmIconHeight();
            }
        }
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '$');
        }

        return chars;
    }

    /**
     * XORs each character with the key and with a value picked by its index modulo 7, then interns
     * the result.
     */
    private static String decodeString(int key, char[] data) {
        int len = data.length;
        int idx = 0;

        while(idx < len) {
            char key2;
            byte mod = (byte)(idx % 7);
            switch(mod) {
            case 0:
                key2 = 0b11110;
                break;
            case 1:
                key2 = 0b1101011;
                break;
            case 2:
                key2 = 0b1000001;
                break;
            case 3:
                key2 = 0b1101;
                break;
            case 4:
                key2 = 'V';
                break;
            case 5:
                key2 = '7';
                break;
            default:
                key2 = '$';
            }

            data[idx] = (char)(data[idx] ^ key ^ key2);
            ++idx;
        }

        return (new String(data)).intern();
    }
}
