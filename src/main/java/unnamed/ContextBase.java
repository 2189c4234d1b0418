/*
 * Holds a copy of the source parse buffer; the no-argument constructor leaves it null.
 */
package unnamed;

public class ContextBase {
    protected ParseBuffer context;

    public ContextBase() {
    }

    public ContextBase(ParseBuffer source) {
        this.context = source.copy();
    }
}
