package unnamed;

/**
 * <p>
 * Destination for messages.
 * </p>
 */
public interface MessageSink {

    /**
     * <p>
     * Handles the messages in the supplied <code>String</code> array.
     * </p>
     *
     * @param messages
     *            The <code>String</code> array containing the messages.
     */
    public void report(String[] messages);
}
