package unnamed;

/**
 * The options a lexer reads: numbered flags, e.g. the language dialect.
 */
public interface LexOptions {

    boolean isEnabled(int flag);
}
