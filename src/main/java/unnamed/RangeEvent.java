/*
 * Text event carrying start and end ints and a TextRange; nothing checks the ints against each
 * other or against the text length.
 */
package unnamed;

public class RangeEvent extends TextEvent {
    private final int start;

    private final int end;

    private final TextRange range;

    public RangeEvent(String text,
            int start,
            int end,
            TextRange range) {
        super(text);
        this.start = start;
        this.end = end;
        this.range = range;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public TextRange getRange() {
        return range;
    }
}
