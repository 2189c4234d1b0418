/*
 * Parses decimal integers, which may be negative, from a character sequence starting at a given
 * index, and also lists of them separated by spaces. Results are returned as objects that carry an
 * end position, and errors are flagged rather than thrown.
 */
package unnamed;

public final class IntParser {
    private IntParser() {
    }

    /**
     * Reads an optional '-' and then every digit that follows. It reports an error if start is at
     * or past the end or if no digit follows. The int value wraps once it passes the int range,
     * and the long value wraps once it passes the long range. Example: "x-42 " from index 1 gives
     * -42 with end 4.
     */
    public static IntParseResult parseInt(CharSequence text, int start) {
        IntParseResult result = new IntParseResult();
        int length = text.length();
        if (start >= length) {
            result.error = true;
            return result;
        } else {
            int digitsStart = start;
            result.intValue = 0;
            result.longValue = 0L;
            boolean negative = false;
            if (text.charAt(start) == '-') {
                negative = true;
                ++digitsStart;
            }

            int pos;
            for(pos = digitsStart; pos < length; ++pos) {
                char ch = text.charAt(pos);
                if (ch < '0' || ch > '9') {
                    break;
                }

                result.intValue = result.intValue * 10 + ch - 48;
                result.longValue = result.longValue * 10L + (long)ch - 48L;
            }

            if (pos == digitsStart) {
                result.error = true;
                return result;
            } else {
                if (negative) {
                    result.intValue = -result.intValue;
                    result.longValue = -result.longValue;
                }

                result.end = pos;
                return result;
            }
        }
    }

    /**
     * Each value must be one space followed by an integer, and reading stops at the first
     * character that is not a space. Example: " 3 -7x" from index 0 gives [3, -7] at position 5.
     * If the text does not start with a space, the result is an empty list at position start. A
     * double space or a trailing space fails the whole list.
     */
    public static IntListResult parseIntList(CharSequence text, int start) {
        int[] values = new int[50];
        int count = 0;
        int length = text.length();
        int pos = start;
        IntListResult result = new IntListResult();
        if (pos >= length) {
            result.failed = true;
            return result;
        } else {
            // Each value is preceded by a single space.
            while(pos < length && text.charAt(pos) == ' ') {
                IntParseResult parsed = parseInt(text, pos + 1);
                if (parsed.error) {
                    result.failed = true;
                    return result;
                }

                pos = parsed.end;
                // The buffer starts at 50 values and doubles each time it fills.
                if (count >= values.length) {
                    int[] grown = new int[values.length * 2];
                    System.arraycopy(values, 0, grown, 0, values.length);
                    values = grown;
                }

                values[count++] = parsed.intValue;
            }

            int[] trimmed = new int[count];
            System.arraycopy(values, 0, trimmed, 0, count);
            result.values = trimmed;
            result.position = pos;
            return result;
        }
    }
}
