/*
 * Computes the elements that belong to exactly one of two collections.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SetUtils {

    /**
     * Returns a new HashSet and leaves both inputs unchanged. For example, A={1,2} and B={2,3}
     * give union {1,2,3}, intersection {2} and result {1,3}.
     */
    public static <T> Set<T> symmetricDifference(Set<? extends T> setA, Collection<? extends T> setB) {
        final Set<T> union = new HashSet<>(setA);
        union.addAll(setB);
        final Collection<T> intersection = new HashSet<>(setA);
        intersection.retainAll(setB);
        union.removeAll(intersection);
        return union;
    }

}
