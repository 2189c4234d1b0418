package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs strings and lists of strings into one line of text and back.
 * <p>
 * A backslash escapes the list separator (a comma), itself and, where
 * asked for, line breaks, tabs and other control characters.
 */
public final class StringUtil {

    private static final char SEPARATOR = ',';
    private static final char ESCAPE = '\\';

    private StringUtil() {
    }

    /** Escapes a text, control characters included. */
    public static String escape(CharSequence text) {
        return escape(text, true);
    }

    /**
     * Escapes a text.
     * @param text the text.
     * @param controls whether control characters are escaped too.
     * @return the escaped text.
     */
    public static String escape(CharSequence text, boolean controls) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ESCAPE || c == SEPARATOR) {
                sb.append(ESCAPE).append(c);
            } else if (controls && c < ' ') {
                switch (c) {
                    case '\n':
                        sb.append(ESCAPE).append('n');
                        break;
                    case '\r':
                        sb.append(ESCAPE).append('r');
                        break;
                    case '\t':
                        sb.append(ESCAPE).append('t');
                        break;
                    default:
                        sb.append(ESCAPE).append('u').append(String.format("%04x", (int) c));
                        break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Undoes {@link #escape} on the range [begin, end) of a text. */
    public static String unescape(String text, int begin, int end) {
        StringBuilder sb = new StringBuilder(end - begin);
        for (int i = begin; i < end; i++) {
            char c = text.charAt(i);
            if (c != ESCAPE || i + 1 >= end) {
                sb.append(c);
                continue;
            }
            char next = text.charAt(++i);
            switch (next) {
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u':
                    if (i + 4 < end) {
                        try {
                            sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not an escape: keep the letter
                        }
                    }
                    sb.append(next);
                    break;
                default:
                    sb.append(next);
                    break;
            }
        }
        return sb.toString();
    }

    /** Joins strings into one line; {@link #split} gives them back. */
    public static String join(String[] items) {
        return join(List.of(items));
    }

    /** Joins strings into one line; {@link #split} gives them back. */
    public static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(escape(items.get(i)));
        }
        return sb.toString();
    }

    /** Splits the range [begin, end) of a line made by {@link #join}. */
    public static String[] split(String text, int begin, int end) {
        List<String> items = new ArrayList<>();
        int start = begin;
        for (int i = begin; i < end; i++) {
            char c = text.charAt(i);
            if (c == ESCAPE) {
                i++;
            } else if (c == SEPARATOR) {
                items.add(unescape(text, start, i));
                start = i + 1;
            }
        }
        items.add(unescape(text, start, end));
        return items.toArray(new String[0]);
    }

    /** The range [begin, end) of a text without leading and trailing white space. */
    public static String trimRange(String text, int begin, int end) {
        return text.substring(begin, end).strip();
    }
}
