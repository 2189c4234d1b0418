package unnamed;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * A thread safe list of {@link EventListener EventListeners}.
 *
 * @param <E> the type of listener element
 */
public class ListenerList<E extends EventListener> {
    private List<E> listeners;

    /**
     * Constructs this listener list.
     */
    public ListenerList() {}

    /**
     * Adds the <code>listener</code> to the list of listeners.
     *
     * @param listener the listener to add
     */
    public synchronized void addListener(E listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Returns the list of listeners.
     * <p>
     * This method is thread safe, and the returned list will not change.
     *
     * @return the list of listeners
     */
    public synchronized List<E> getListeners() {
        return listeners == null
               ? new ArrayList<>(0)
               : new ArrayList<>(listeners);
    }

    /**
     * Removes the <code>listener</code> from the list of listeners.
     *
     * @param listener the listener to remove
     */
    public synchronized void removeListener(E listener) {
        if (listeners == null) {
            // nothing to remove
            return;
        }
        listeners.remove(listener);
    }

    public int size() {
        return listeners == null ? 0 : listeners.size();
    }
}
