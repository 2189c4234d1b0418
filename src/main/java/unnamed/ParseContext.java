package unnamed;

/**
 * The setting a text is parsed in, handed through a {@link SourceParser} to its {@link Lexer};
 * the lexer asks nothing of it yet.
 */
public interface ParseContext {
}
