package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import nativ.NativeLoader;

/**
 * Orders file entries by the selected sort column.<br>
 * <br>
 * By date, entries are compared by {@link FileEntry#lastModified modification time}. Otherwise directories go first, then entries are grouped by {@link FileEntry#rank sort rank}; by type, the {@link FileSystemView2#compareEntries(Object, Object) entry types} are compared and then the extensions. Ties are resolved by comparing the display names.
 */
class SortComparator implements Comparator<FileEntry>, Serializable
{
  /** The sort column by which files are ordered. */
  SortColumn sortColumn;

  final FileChooserPanel panel;

  /** Constructs a comparator that sorts by name. */
  SortComparator(final FileChooserPanel panel)
  {
    this.panel = panel;
    this.sortColumn = SortColumn.NAME;
  }

  public int compare(final FileEntry entry1, final FileEntry entry2)
  {
    SortColumn column = sortColumn;

    if (column == SortColumn.DATE)
    {
      long date1 = entry1.lastModified;
      long date2 = entry2.lastModified;
      if (date1 < date2)
        return -1;
      else if (date1 > date2)
        return 1;
    }
    else
    {
      // Directories first, then group by sort rank.
      if (entry1.directory != entry2.directory)
        return entry1.directory ? -1 : 1;

      int rank = entry1.rank;
      int rank2 = entry2.rank;
      if (rank != rank2)
        return rank < rank2 ? -1 : 1;

      if (column == SortColumn.TYPE)
      {
        int value = panel.model.compareEntries(entry1.type, entry2.type);
        if (value != 0)
          return value;

        // If the types are equal, sort by extension.
        column = SortColumn.EXTENSION;
      }

      if (column == SortColumn.EXTENSION)
      {
        int index1 = entry1.displayName.lastIndexOf('.');
        int index2 = entry2.displayName.lastIndexOf('.');
        if (index1 != -1 || index2 != -1)
          if (index1 == -1)
            return -1;
          else if (index2 == -1)
            return 1;
          else
          {
            int value = entry1.displayName.substring(index1).compareTo(entry2.displayName.substring(index2));
            if (value != 0)
              return value;
          }
      }
    }

    if (Platform.isWindows() && NativeLoader.isLoaded())
      return NativeLoader.compareFilenames(entry1.displayName, entry2.displayName);
    else
      return FileChooserPanel.compareNatural(entry1.displayName, entry2.displayName);
  }

  /**
   * Sets the sort column to the specified one.
   * 
   * @param column
   *            The new sort column.
   */
  final void setSortColumn(final SortColumn column)
  {
    sortColumn = column;
  }
}
