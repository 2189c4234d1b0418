package unnamed;

/**
 * A span of source text, given by its start and end offsets.
 */
public class ParseBuffer {
    public int start;
    public int end;

    public ParseBuffer() {
    }

    public ParseBuffer copy() {
        ParseBuffer copy = new ParseBuffer();
        copy.start = start;
        copy.end = end;
        return copy;
    }
}
