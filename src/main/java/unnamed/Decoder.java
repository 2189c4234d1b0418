/*
 * Abstract base holding eight public short tables, three int fields and a cursor, while subclasses
 * supply index lookup and slot processing.
 */
package unnamed;

public abstract class Decoder {
    public short[] tableD;
    public short[] tableE;
    public short[] tableF;
    public short[] tableG;
    public short[] tableH;
    public short[] tableI;
    public short[] tableJ;
    public short[] tableK;
    public int length;
    public int offset;
    public int flags;
    public abstract int lookup(int index);

    /**
     * Implementations may throw any checked exception, so callers must handle Exception.
     */
    public abstract int process(int start, Slot2[] slots, int count, Object[] args) throws Exception;
    public Cursor2 cursor;

}
