/*
 * Groups a name, path, offsets, index and file; prints as its name.
 */
package unnamed;

import java.io.File;

class EntryRecord {
  String name;
  String path;
  long[] offsets;
  int index;
  File file;

  @Override
  public String toString() {
    return name;
  }
}
