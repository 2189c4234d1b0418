/*
 * Builds a display label by joining a given name, a fixed decoded prefix and a sequence number
 * taken from IdGenerator; toString returns that joined label, while getName returns the name as
 * given.
 */
package unnamed;

/**
 * A label made unique by a sequence number.
 */
public final class UniqueLabel implements TimedEntry {

    public UniqueLabel(String label) {
        ownerName = label;
        // Each construction takes the next value of IdGenerator's static counter, so if nothing
        // else has called it, the first label gets 0 and the next gets 1.
        sequence = IdGenerator.next();
        this.label = ownerName + prefix + sequence + "";
        displayName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public TimedEntry getOwner() {
        return null;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public String getName() {
        return displayName;
    }

    @Override
    public long getStartTime() {
        // Reports the sequence number as the start time, so ordering by it follows construction
        // order.
        return sequence;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    private final String ownerName;
    private final String label;
    private final String displayName;
    private long sequence;

    private static final String prefix = decodeString(27, toXorChars(""));

    private static char[] toXorChars(final String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 123;
        }
        return chars;
    }

    private static String decodeString(int key, final char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            // Each char is XOR-ed with the key and with a value that cycles every seven positions.
            chars[k] ^= (char) key ^ switch (k % 7) {
                case 0 -> 7;
                case 1 -> 16;
                case 2 -> 14;
                case 3 -> 44;
                case 4 -> 89;
                case 5 -> 40;
                default -> 123;
            };
        }
        return new String(chars).intern();
    }
}
