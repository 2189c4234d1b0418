/*
 * Orders FileEntry objects by passing only their File fields to the comparator given at
 * construction, which is taken as a raw Comparator.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class DelegatingEntryComparator implements Comparator<FileEntry>, Serializable
{
  private final Comparator<? super File> fileComparator;

  final FileChooserPanel panel;

  public DelegatingEntryComparator(final FileChooserPanel panel, final Comparator c) {
    this.panel = panel;
    this.fileComparator = c;
  }

  /**
   * Unchecked because the constructor accepts a raw Comparator and stores it as a Comparator of
   * File.
   */
  @SuppressWarnings("unchecked")
  public int compare(final FileEntry file1, final FileEntry file2) {
    return fileComparator.compare(file1.file, file2.file);
  }
}
