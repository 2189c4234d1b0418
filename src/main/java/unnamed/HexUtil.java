package unnamed;

/**
 * Fixed-width hexadecimal numbers.
 */
final class HexUtil {
    private HexUtil() {
    }

    /**
     * The value in lower-case hexadecimal, left-padded with zeros to the given width
     * (longer when the value needs more digits).
     */
    static String toHex(int value, int width) {
        String hex = Integer.toHexString(value);
        StringBuilder sb = new StringBuilder(Math.max(width, hex.length()));
        for (int i = hex.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }
}
