package unnamed;

/**
 * The span of a token: first and last offset (inclusive) and its line.
 */
public class Slot2 {

    public int start;

    public int end;

    public int line;

    public Slot2() {
    }
}
