package unnamed;

/**
 * An entry that a debug session reports in an EntriesEvent.
 */
public interface EntryItem {
}
