package unnamed;

/**
 * Options of one evaluation (Evaluator2.evaluate).
 */
public enum EvalFlag {
    /** Types an expression names may be loaded into the debugged VM. */
    FORCE_CLASS_LOADING
}
