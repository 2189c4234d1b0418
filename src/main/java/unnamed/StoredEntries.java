package unnamed;

import java.util.prefs.Preferences;

/**
 * A list of class and method entries kept in the user's preferences between runs. The entries
 * offered for import are those last kept.
 */
class StoredEntries implements EntryStore {
    private final Preferences node;
    private final String key;

    StoredEntries(Preferences node, String key) {
        this.node = node;
        this.key = key;
    }

    @Override
    public String getValue() {
        return node.get(key, null);
    }

    @Override
    public void setValue(String value) {
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
    }

    @Override
    public String getEntriesText() {
        String value = getValue();
        return value == null ? "" : value;
    }
}
