package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the lexers write the positions of lines, comments and tokens when
 * they read a text for a code-position table ({@link LexMode#CPG}).
 */
final class PositionRecorder {

    /** Kind of a record: the start of a line. */
    static final int LINE = 0;

    /** Kind of a record: a comment. */
    static final int COMMENT = 1;

    /** Kind of a record: a token. */
    static final int TOKEN = 2;

    /** The records of the text being read, each {kind, start, end, token}. */
    private static final List<int[]> records = new ArrayList<>();

    private PositionRecorder() {
    }

    /** A new text is read: the records of the last one go. */
    static synchronized void begin() {
        records.clear();
    }

    /** A line starts at the offset. */
    static synchronized void newline(int offset) {
        records.add(new int[] { LINE, offset, offset, 0 });
    }

    /** A comment spans the offsets, both inclusive. */
    static synchronized void comment(int start, int end) {
        records.add(new int[] { COMMENT, start, end, 0 });
    }

    /** A token spans the offsets, both inclusive. */
    static synchronized void token(int start, int end, short token) {
        records.add(new int[] { TOKEN, start, end, token });
    }
}
