/*
 * Wraps a string so that equality and hashing follow that string; if the key is null, equals and
 * hashCode throw NullPointerException.
 */
package unnamed;

public class Key {
    private final String key;

    public Key(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public boolean equals(Object other) {
        if (!(other instanceof Key)) {
            return false;
        } else {
            Key that = (Key)other;
            return this.key.equals(that.key);
        }
    }

    public int hashCode() {
        return this.key.hashCode();
    }
}
