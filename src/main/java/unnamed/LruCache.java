package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps the entries used last: when it holds more than its limit, the entry
 * used longest ago goes.
 */
public class LruCache<K, V> {
    private final Map<K, V> map;

    /**
     * @param initialCapacity how many entries to make room for at first
     * @param maxEntries how many entries it keeps at most
     */
    public LruCache(int initialCapacity, int maxEntries) {
        map = new LinkedHashMap<>(initialCapacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxEntries;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
