/*
 * Mutable pair that associates a file with the charset to use for it.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

class FileEncoding {
    File file;
    Charset charset;

    FileEncoding() {
    }
}
