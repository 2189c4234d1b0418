package unnamed;

/**
 * Puts together a text from its pieces.
 */
final class TextJoiner {

    private TextJoiner() {
    }

    /** The pieces one after the other; a missing (null) piece adds nothing. */
    static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
