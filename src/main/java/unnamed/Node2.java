package unnamed;

/**
 * A token of parsed Java source: its kind, its offset, and its text in the source it came from.
 */
public interface Node2 {
    int getKind();

    int getOffset();

    String getText(char[] source);
}
