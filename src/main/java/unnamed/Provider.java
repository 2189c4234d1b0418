package unnamed;

import java.util.List;

/**
 * Hands out a list of items on request, e.g. the current selection of a list.
 * @param <T> the type of the items
 */
@FunctionalInterface
public interface Provider<T> {
    /**
     * @return the items at the time of the call
     */
    List<T> get();
}
