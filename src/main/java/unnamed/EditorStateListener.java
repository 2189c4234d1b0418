package unnamed;

/**
 * Told what an editor view shows: its highlights, and its selection or caret, in lines and columns
 * counted from 0.
 */
public interface EditorStateListener {
    /** The highlights changed: {@link EditorPane#HIGHLIGHTS_SET}, {@link EditorPane#TEXT_CHANGED} or
     * {@link EditorPane#CURRENT_CHANGED}. */
    void onStateChanged(int kind);

    void onRangeChanged(int firstLine, int lastLine, int firstColumn, int lastColumn);

    void onPointChanged(int line, int column);
}
