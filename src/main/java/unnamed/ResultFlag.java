package unnamed;

/**
 * Properties of an evaluation result (Evaluator2.Result).
 */
public enum ResultFlag {
    /** The expression's text needs no parentheses inside a larger expression. */
    DONT_NEED_PAREN
}
