package unnamed;

/**
 * A part of a parsed text: its span in the source.
 */
public class Node extends ContextBase {

    public Node(ParseBuffer span) {
        super(span);
    }

    public int getStart() {
        return context.start;
    }

    public int getEnd() {
        return context.end;
    }

    /** The text of the span in the source it came from. */
    public String getText(char[] source) {
        return new String(source, context.start, context.end - context.start);
    }
}
