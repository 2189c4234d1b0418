package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The state of {@link ScriptLexer} at the start of a line that lies inside
 * string template expressions: the flags and the open templates, innermost
 * first.
 */
class NestedLexState extends ScanMark {

    /** The open templates, innermost first. */
    final Deque<TemplateFrame> frames;

    NestedLexState(int flags, Deque<TemplateFrame> frames) {
        super(flags);
        this.frames = new ArrayDeque<>();
        for (TemplateFrame frame : frames) {
            this.frames.addLast(frame.copy());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        Deque<TemplateFrame> other = ((NestedLexState) o).frames;
        if (other.size() != frames.size()) {
            return false;
        }
        var a = frames.iterator();
        var b = other.iterator();
        while (a.hasNext()) {
            TemplateFrame x = a.next();
            TemplateFrame y = b.next();
            if (x.braceDepth != y.braceDepth || x.tripleQuoted != y.tripleQuoted || x.start != y.start) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + frames.size();
    }
}
