/*
 * A Provider of File values; it adds no members of its own.
 */
package unnamed;

import java.io.File;

public interface FileProvider extends Provider<File> {

}
