package unnamed;

import java.io.File;

public final class FileEntry
{
  /** The associated file. */
  final File file;

  /** Whether the file is traversable or a directory. */
  boolean directory;

  /** The last modification time. */
  long lastModified;

  /** The type of the file. */
  Object type;

  /** The display name. */
  String displayName;

  /** The sort rank. */
  int rank;

  final FileChooserPanel panel;

  FileEntry(final FileChooserPanel panel, final File file)
  {
    this.panel = panel;
    this.file = file;
  }

  /**
   * Updates metadata according to the specified sort column.
   * 
   * @param column
   *            The sort column by which the updated metadata should be used.
   */
  final void refresh(final SortColumn column)
  {
    if (column == SortColumn.DATE)
      lastModified = file.lastModified();
    else if (column == SortColumn.TYPE)
      type = panel.model.getType(file);

    displayName = panel.model.getName(file);
    rank = panel.model.getSortRank(file);
    directory = panel.model.isTraversable(file) || file.isDirectory();
  }

  @Override
  public String toString()
  {
    return panel.model.getName(file);
  }

  /** Clears local caches. */
  public void clearCache()
  {
    type = null;
    displayName = null;
  }
}
