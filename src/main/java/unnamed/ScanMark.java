package unnamed;

/**
 * The state of a lexer at the start of a line, as flags, so that highlighting
 * can start again there.
 */
public class ScanMark {

    private static final ScanMark[] small = new ScanMark[64];

    private final int flags;

    protected ScanMark(int flags) {
        this.flags = flags;
    }

    /** The state with these flags. */
    public static ScanMark of(int flags) {
        if (flags >= 0 && flags < small.length) {
            synchronized (small) {
                if (small[flags] == null) {
                    small[flags] = new ScanMark(flags);
                }
                return small[flags];
            }
        }
        return new ScanMark(flags);
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ScanMark) o).flags == flags;
    }

    @Override
    public int hashCode() {
        return flags;
    }
}
