package unnamed;

/**
 * A class or method entry that cannot be read.
 */
class EntryException extends Exception {
    EntryException(String message) {
        super(message);
    }
}
