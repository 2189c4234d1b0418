/*
 * Wraps one file as a ClassSource whose path is its absolute path, with an enabled flag that
 * starts true and can be switched.
 */
package unnamed;

import java.io.File;

class FileSource implements ClassSource {

  final File file;
  boolean enabled = true;
 
  public FileSource(File file) {
    this.file = file;
  }
  
  @Override
  public String getPath(int index) {
    // The index argument is ignored, so every index yields the same path.
    return file.getAbsolutePath();
  }
 
  @Override
  @SuppressWarnings("synthetic-access")
  public boolean isEnabled() {
    return enabled;
  }
 
  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
