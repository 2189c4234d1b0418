package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * One line of an output view: its characters, the style of each character, and
 * the place in a source file the line refers to, if any.
 */
public class ConsoleLine {
    /** Style bit of the cells of a line's marker column. */
    static final int MARKER = 512;

    char[] chars = new char[16];
    char[] cellFlags = new char[16];
    int length;
    Object sourceTag;
    String sourceName;
    int sourcePosition;
    int sourceEnd;
    int sourceFlags;
    Charset charset;

    void insert(int col, char c, char style) {
        if (length == chars.length) {
            chars = Arrays.copyOf(chars, length * 2 + 1);
            cellFlags = Arrays.copyOf(cellFlags, chars.length);
        }
        col = Math.min(col, length);
        System.arraycopy(chars, col, chars, col + 1, length - col);
        System.arraycopy(cellFlags, col, cellFlags, col + 1, length - col);
        chars[col] = c;
        cellFlags[col] = style;
        length++;
    }

    /** Cuts the line at a column and returns the rest as a new line. */
    ConsoleLine split(int col) {
        ConsoleLine rest = new ConsoleLine();
        for (int i = col; i < length; i++) {
            rest.insert(rest.length, chars[i], cellFlags[i]);
        }
        length = Math.min(length, col);
        return rest;
    }

    void delete(int from, int to) {
        from = Math.max(0, from);
        to = Math.min(length, to);
        if (from >= to) {
            return;
        }
        System.arraycopy(chars, to, chars, from, length - to);
        System.arraycopy(cellFlags, to, cellFlags, from, length - to);
        length -= to - from;
    }

    /** The text of the line without its marker cells. */
    String text() {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            if ((cellFlags[i] & MARKER) == 0) {
                sb.append(chars[i]);
            }
        }
        return sb.toString();
    }
}
