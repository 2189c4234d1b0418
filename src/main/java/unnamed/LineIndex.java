package unnamed;

/**
 * Finds the line of an offset in a text.
 */
final class LineIndex {

    private LineIndex() {
    }

    /**
     * @param lineStarts the offset of the start of each line, ascending, then an offset past the
     *        end of the text
     * @param offset an offset in the text
     * @return the index of the line that holds the offset
     */
    static int lineOf(int[] lineStarts, int offset) {
        int low = 0;
        int high = lineStarts.length - 1;
        while (low < high) {
            int middle = (low + high + 1) >>> 1;
            if (lineStarts[middle] <= offset) {
                low = middle;
            } else {
                high = middle - 1;
            }
        }
        return low;
    }
}
