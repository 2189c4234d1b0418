package unnamed;

/**
 * The data of a {@link MatrixViewer}: a row of values, one for each series, for each range of a
 * source file. A range runs from a line and column (its sites and offsets, counted from 0) to
 * another, and from one character position to another.
 */
public class MatrixData {
    /** The values, by row and series. */
    final double[][] values;
    /** The first and last line of each row's range. */
    final int[] startSite, endSite;
    /** The column of each row's first and last line where its range starts and ends. */
    final int[] startOffset, endOffset;
    /** The character position where each row's range starts and ends. */
    final int[] startPosition, endPosition;
    /** The line and column shown for each row, counted from 0. */
    final int[] lineNumbers, columnNumbers;

    public MatrixData(double[][] values, int[] startSite, int[] startOffset, int[] endSite, int[] endOffset,
            int[] startPosition, int[] endPosition, int[] lineNumbers, int[] columnNumbers) {
        this.values = values;
        this.startSite = startSite;
        this.startOffset = startOffset;
        this.endSite = endSite;
        this.endOffset = endOffset;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.lineNumbers = lineNumbers;
        this.columnNumbers = columnNumbers;
    }
}
