package solsavo.tool;

/**
 * How {@link ActionContext#checkDates} compares source and target dates.
 */
public enum DateTestType {
    /** Every target must be newer than every source. */
    DEFAULT,
    /** Only the sources are checked. */
    SOURCES,
    /** Strict check: missing targets count as out of date. */
    STRICT
}
