package unnamed;

/**
 * Told the new list of entries when a list of named entries has changed.
 */
@FunctionalInterface
public interface MenuEntriesListener {
    void entriesChanged(Entry[] entries);
}
