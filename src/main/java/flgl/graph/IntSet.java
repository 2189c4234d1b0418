package flgl.graph;

import java.util.BitSet;

/**
 * A set of non-negative integers that can be walked in ascending order with
 * first() and next(); both return -1 when there is no further element.
 */
public class IntSet {
    private final BitSet bits;
    private int current = -1;

    public IntSet() {
        bits = new BitSet();
    }

    public IntSet(IntSet toCopy) {
        bits = (BitSet) toCopy.bits.clone();
    }

    public void includeElement(int element) {
        bits.set(element);
    }

    public void removeElement(int element) {
        if (element >= 0) bits.clear(element);
    }

    public boolean isElement(int element) {
        return element >= 0 && bits.get(element);
    }

    public int numberOfElements() {
        return bits.cardinality();
    }

    public int first() {
        return current = bits.nextSetBit(0);
    }

    public int next() {
        if (current < 0) return -1;
        return current = bits.nextSetBit(current + 1);
    }

    /** Returns the smallest element not below from, or -1, and continues next() from there. */
    public int searchNext(int from) {
        return current = bits.nextSetBit(Math.max(from, 0));
    }
}
