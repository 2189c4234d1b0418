package unnamed;

import java.nio.charset.Charset;

/**
 * The long name of a text of the resource file type: the text declares none that the program
 * knows how to read, so it is the name the caller has.
 */
final class CharsetResolver {

    private CharsetResolver() {
    }

    static String resolve(DefaultCharsets options, char[] text, int length, Charset charset, String fallback) {
        return fallback;
    }
}
