package unnamed;

/**
 * How a statement ended other than normally: a break, a continue or a return.
 * Normal completion of a statement is {@code null}.
 */
public interface StatementResult {
}
