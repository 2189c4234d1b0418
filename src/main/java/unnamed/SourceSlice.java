package unnamed;

/**
 * Packs the text of a token into a number, to compare tokens cheaply.
 */
public final class SourceSlice {

    private static final long MASK = 0xffff_ffff_ffffL;

    private SourceSlice() {
    }

    /**
     * A 48-bit hash of the characters <code>start .. start+length-1</code>; equal texts
     * give equal values.
     */
    public static long pack(char[] source, int start, int length) {
        long h = 0xcbf2_9ce4_8422_2325L;
        for (int i = start; i < start + length && i < source.length; i++) {
            h ^= source[i];
            h *= 0x100_0000_01b3L;
        }
        return (h ^ (h >>> 48)) & MASK;
    }
}
