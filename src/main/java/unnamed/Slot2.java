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

    /** A copy of this span that keeps its place after the tokenizer reuses this one. */
    public Slot2 resolve() {
        Slot2 copy = new Slot2();
        copy.start = start;
        copy.end = end;
        copy.line = line;
        return copy;
    }

    /** A copy that runs from the start of this span to the end of <code>stop</code>. */
    public Slot2 resolveUntil(Slot2 stop) {
        Slot2 copy = resolve();
        copy.end = stop.end;
        return copy;
    }
}
