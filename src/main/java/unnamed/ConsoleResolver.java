package unnamed;

/**
 * The long name of a text of the console file type: the text declares none that the program
 * knows how to read, so it is the name the caller has.
 */
final class ConsoleResolver {

    private ConsoleResolver() {
    }

    static String resolve(DefaultCharsets options, char[] text, int length, String fallback) {
        return fallback;
    }
}
