package unnamed;

import java.util.EnumSet;

/**
 * Turns a lexer or parser message about a range of the source into text:
 * the name and line, the message, the source line and a marker under the range.
 */
public final class DiagnosticFormatter {

    private DiagnosticFormatter() {
    }

    /**
     * The line, counted from 1, of an offset.
     * @param offset the offset.
     * @param source the text.
     * @param limit the end of the text in the array.
     */
    public static int locate(int offset, char[] source, int limit) {
        int line = 1;
        int end = Math.min(Math.min(offset, limit), source == null ? 0 : source.length);
        for (int i = 0; i < end; i++) {
            if (source[i] == '\n' || (source[i] == '\r' && (i + 1 >= limit || source[i + 1] != '\n'))) {
                line++;
            }
        }
        return line;
    }

    /**
     * Formats a message.
     * @param name the name of the source, or <code>null</code>.
     * @param message the message.
     * @param source the text.
     * @param limit the end of the text in the array.
     * @param start the first offset of the range.
     * @param length the length of the range.
     * @param flags how to place the marker.
     */
    public static String format(String name, String message, char[] source, int limit, int start, int length,
            EnumSet<ReplaceFlag> flags) {
        int end = Math.min(limit, source == null ? 0 : source.length);
        int at = Math.max(0, Math.min(start, end));
        if (flags.contains(ReplaceFlag.AT_OR_BEFORE) && at > 0 && (at == end || isBreak(source[at]))) {
            at--;
        }
        int lineStart = at;
        while (lineStart > 0 && !isBreak(source[lineStart - 1])) {
            lineStart--;
        }
        int lineEnd = at;
        while (lineEnd < end && !isBreak(source[lineEnd])) {
            lineEnd++;
        }
        int markEnd = Math.max(at + 1, Math.min(start + length, end));
        if (flags.contains(ReplaceFlag.SINGLE_LINE) || markEnd > lineEnd) {
            markEnd = Math.max(at + 1, Math.min(markEnd, lineEnd));
        }
        StringBuilder text = new StringBuilder();
        if (name != null) {
            text.append(name).append(':');
        }
        text.append(locate(at, source, end)).append(": ").append(message == null ? "" : message).append('\n');
        text.append(source, lineStart, lineEnd - lineStart).append('\n');
        for (int i = lineStart; i < at; i++) {
            text.append(source[i] == '\t' ? '\t' : ' ');
        }
        for (int i = at; i < markEnd; i++) {
            text.append('^');
        }
        return text.toString();
    }

    private static boolean isBreak(char c) {
        return c == '\n' || c == '\r';
    }
}
