package unnamed;

/**
 * Hears each error that a {@link Lexer} is told of while it reads a text.
 */
public interface Reporter {

    /**
     * An error in the text.
     * @param message the message, without the place.
     * @param start the offset where the error begins.
     * @param end the offset where it ends.
     */
    void report(String message, int start, int end);
}
