/*
 * Holds one chosen file and an array of several chosen files.
 */
package unnamed;

import java.io.File;

public class FileSelection {

  File file;

  File[] files;
}
