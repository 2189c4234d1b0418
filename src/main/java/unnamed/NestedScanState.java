package unnamed;

import java.util.ArrayDeque;

/**
 * The state of {@link JavaTokenizer} at the start of a line that lies inside
 * string template expressions: the flags and, innermost first, whether each
 * open template is a text block.
 */
public class NestedScanState extends ScanMark {

    /** The open templates, innermost first. */
    final ArrayDeque<Boolean> stack;

    NestedScanState(int flags, ArrayDeque<Boolean> stack) {
        super(flags);
        this.stack = new ArrayDeque<>(stack);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NestedScanState) o).stack.toString().equals(stack.toString());
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + stack.size();
    }
}
