/*
 * Mutable holder that pairs a source file and a target file with the entries that apply to them.
 */
package unnamed;

import java.io.File;
import java.util.List;

class FileBatch {
    File sourceFile;
    File targetFile;
    List<Option2> entries;

    FileBatch() {
    }
}
