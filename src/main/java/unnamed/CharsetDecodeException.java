package unnamed;

/**
 * Thrown when bytes cannot be decoded to characters, or characters cannot be encoded, in a charset.
 */
public class CharsetDecodeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int position;

    /**
     * @param message   description of the failure
     * @param position  index of the first character that failed, or -1 if not known
     */
    public CharsetDecodeException(String message, int position) {
        super(message);
        this.position = position;
    }

    /** The index of the first character that failed, or -1 if not known. */
    public int getPosition() {
        return position;
    }
}
