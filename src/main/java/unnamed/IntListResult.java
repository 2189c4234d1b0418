/*
 * Result of parseIntList: the values, the index after the last value, and a failure flag.
 */
package unnamed;

public final class IntListResult {
    int[] values;
    int position;
    boolean failed;

    IntListResult() {
    }

    public int[] getValues() {
        return this.values;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isFailed() {
        return this.failed;
    }
}
