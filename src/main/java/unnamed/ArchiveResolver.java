package unnamed;

/**
 * The long name of a text of the archive file type: the text declares none that the program
 * knows how to read, so it is the name the caller has.
 */
final class ArchiveResolver {

    private ArchiveResolver() {
    }

    static String resolve(DefaultCharsets options, char[] text, int length, String fallback) {
        return fallback;
    }
}
