package unnamed;

/**
 * Small helpers for names, characters and character arrays.
 */
public final class StringUtil2 {

    private StringUtil2() {
    }

    /** Whether a name ends with a suffix (an extension), ignoring case. */
    public static boolean endsWith(String name, String suffix) {
        return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * Compares two strings for display order: {@code null} first, then
     * ignoring case, then by the exact characters.
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        int result = a.compareToIgnoreCase(b);
        return result != 0 ? result : a.compareTo(b);
    }

    /** Escapes a text for a label that holds markup: &amp;, &lt; and &gt;. */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Quotes a value as a Java literal.
     * @param text the value.
     * @param isChar {@code true} for a char literal, {@code false} for a
     *        string literal.
     * @return the literal.
     */
    public static String quote(String text, boolean isChar) {
        char quote = isChar ? '\'' : '"';
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append(quote);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                default:
                    if (c == quote) {
                        sb.append('\\').append(c);
                    } else if (c < ' ') {
                        sb.append(toUnicodeEscape(c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.append(quote).toString();
    }

    /** The Java unicode escape of a character, a backslash, u and four hex digits. */
    public static String toUnicodeEscape(char c) {
        return String.format("\\u%04x", (int) c);
    }

    /** How often a character occurs in a text. */
    public static int countChar(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /** The number of lines of the first length characters: the line breaks (LF, CR or CR LF) plus one. */
    public static int countLines(char[] chars, int length) {
        int count = 1;
        for (int i = 0; i < length; i++) {
            if (chars[i] == '\n') {
                count++;
            } else if (chars[i] == '\r') {
                count++;
                if (i + 1 < length && chars[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return count;
    }

    /** The index of the first c at or after start, or -1. */
    public static int indexOf(char[] chars, int start, char c) {
        for (int i = start; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /** The value 0-15 of a hexadecimal digit, or -1 if c is none. */
    public static byte hexValue(char c) {
        return (byte) Character.digit(c, 16);
    }

    /**
     * Turns the line breaks CR LF and CR of the first length characters
     * into LF, in place.
     * @return the new length.
     */
    public static int normalizedLength(char[] chars, int length) {
        int end = Math.min(length, chars.length);
        int out = 0;
        for (int i = 0; i < end; i++) {
            char c = chars[i];
            if (c == '\r') {
                if (i + 1 < end && chars[i + 1] == '\n') {
                    i++;
                }
                c = '\n';
            }
            chars[out++] = c;
        }
        return out;
    }

    /** The line and column (both from 1) of a position, as "line:column". */
    public static String describeColumn(char[] chars, int length, int pos) {
        int line = 1;
        int lineStart = 0;
        int end = Math.min(pos, length);
        for (int i = 0; i < end; i++) {
            if (chars[i] == '\n' || (chars[i] == '\r' && (i + 1 >= length || chars[i + 1] != '\n'))) {
                line++;
                lineStart = i + 1;
            }
        }
        return line + ":" + (end - lineStart + 1);
    }
}
