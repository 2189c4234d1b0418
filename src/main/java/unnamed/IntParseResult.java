/*
 * Result of parseInt: the number as an int and as a long, the index just past its last digit, and
 * an error flag.
 */
package unnamed;

public final class IntParseResult {
    int intValue;
    long longValue;
    int end;
    boolean error;

    IntParseResult() {
    }

    public int getIntValue() {
        return this.intValue;
    }

    public long getLongValue() {
        return this.longValue;
    }

    public int getEnd() {
        return this.end;
    }

    public boolean isError() {
        return this.error;
    }
}
