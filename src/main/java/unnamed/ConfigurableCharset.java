package unnamed;

import java.nio.charset.Charset;

/**
 * A charset of the program's own whose byte order is chosen when it is made. Its characters are
 * made of two-byte units, so a file of an odd length cannot be read in it.
 */
public abstract class ConfigurableCharset extends Charset {

    protected ConfigurableCharset(String canonicalName, String[] aliases) {
        super(canonicalName, aliases);
    }
}
