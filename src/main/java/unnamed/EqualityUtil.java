package unnamed;

import java.util.Objects;

/**
 * equals, hashCode and compareTo helpers that work on values given in pairs
 * (this.a, other.a, this.b, other.b, ...).
 */
public final class EqualityUtil {
    private EqualityUtil() {
    }

    /** A hash of the seed and the values (null values hash to 0). */
    public static int hash(int seed, Object... values) {
        int hash = seed;
        for (Object value : values) {
            hash = hash * 31 + Objects.hashCode(value);
        }
        return hash;
    }

    /** True if each pair (values[0], values[1]), (values[2], values[3]), ... is equal. */
    public static boolean pairsEqual(Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!Objects.equals(pairs[i], pairs[i + 1])) return false;
        }
        return true;
    }

    /** Compares pair by pair: the result of the first pair that differs, else 0. */
    public static int comparePairs(int[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            int c = Integer.compare(pairs[i], pairs[i + 1]);
            if (c != 0) return c;
        }
        return 0;
    }
}
