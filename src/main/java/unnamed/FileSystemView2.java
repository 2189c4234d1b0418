package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public interface FileSystemView2<U>
{
  /**
   * Compares two file entry types.
   * 
   * @param u1
   *            The first file entry type.
   * @param u2
   *            The second file entry type.
   * @return An <code>int</code> indicating the result of comparison.
   */
  int compareEntries(U u1, U u2);

  /**
   * Localizes the specified name.
   * 
   * @param name
   *            The original name.
   * @return The localized name.
   */
  String localize(String name);

  /**
   * Delocalizes the specified name.
   * 
   * @param name
   *            The localized name.
   * @return The original name.
   */
  String delocalize(String name);

  /**
   * Gets a viewer for the file picker.
   * 
   * @return A viewer for the file picker.
   */
  FileViewer getView();

  /**
   * Gets the name of the specified file.
   * 
   * @param file
   *            A file for which the name should be retrieved.
   * @return The name of the file.
   */
  String getName(File file);

  /**
   * Gets the folder that holds the specified file, where the browser goes up to.
   * 
   * @param file
   *            A file or folder.
   * @return The parent folder, or <code>null</code> at the top.
   */
  File getParentDirectory(File file);

  /**
   * Collects the files in a directory.
   * 
   * @param dir
   *            A directory from which files should be collected.
   * @param files
   *            A list to which the found files should be added.
   * @return <code>true</code> if the collection operation succeeded, or otherwise <code>false</code>.
   */
  boolean collectFiles(File dir, List<? super File> files);

  /**
   * Gets a type for the specified file.
   * 
   * @param file
   *            A file for which the type should be retrieved.
   * @return An object representing the type of the file.
   */
  U getType(File file);

  /**
   * Gets the file filters.
   * 
   * @return A list of file filters.
   */
  List<FileFilter> getFileFilters();

  /**
   * Gets the icon of the specified file.
   * 
   * @param file
   *            A file for which the icon should be retrieved.
   * @param directory
   *            An additional integer argument for the icon lookup.
   * @return The icon of the specified file.
   */
  Icon getIcon(File file, int directory);

  /**
   * Gets a string describing the type of the specified file.
   * 
   * @param file
   *            A file for which the type description should be retrieved.
   * @return A string describing the type of the file.
   */
  String getTypeDescription(File file);

  /**
   * Gets a list of root files.
   * 
   * @return A list of root files.
   */
  List<File> getRoots();

  /**
   * Gets a list of home directories.
   * 
   * @return A list of home directories.
   */
  List<File> getHomeDirectories();

  /**
   * Determines whether the specified file is traversable.
   * 
   * @param file
   *            A file that should be tested for traversability.
   * @return <code>true</code> if the file is traversable, otherwise <code>false</code>.
   */
  boolean isTraversable(File file);

  /**
   * Determines whether the specified file is hidden.
   * 
   * @param file
   *            A file that should be tested for hidden state.
   * @return <code>true</code> if the file is hidden, or otherwise <code>false</code>.
   */
  boolean isHidden(File file);

  /**
   * Determines whether the specified file is a floppy disk drive.
   * 
   * @param file
   *            A file to be tested for floppy drive.
   * @return <code>true</code> if the file is a floppy drive file, or otherwise <code>false</code>.
   */
  boolean isFloppyDrive(File file);

  /**
   * Determines whether the specified file is a computer node file.
   * 
   * @param file
   *            A file to be tested for computer node.
   * @return <code>true</code> if the file is a computer node file, or otherwise <code>false</code>.
   */
  boolean isComputerNode(File file);

  /**
   * Refreshes all cached files.
   */
  void refresh();

  /**
   * Gets the sort rank of the specified file.
   * 
   * @param file
   *            A file for which the sort rank should be retrieved
   * @return The sort rank of the file.
   */
  int getSortRank(File file);

  /**
   * Determines whether the specified file is a root of the navigable tree of folders.
   * 
   * @param file
   *            A file to be tested.
   * @return <code>true</code> if the file is a root, or otherwise <code>false</code>.
   */
  boolean isRoot(File file);

  /**
   * Determines whether the specified file is a file of the file system, as opposed to a node
   * of the platform's shell (such as the computer node).
   * 
   * @param file
   *            A file to be tested.
   * @return <code>true</code> if the file is a file of the file system, or otherwise <code>false</code>.
   */
  boolean isPhysical(File file);

  /**
   * Gets the folders offered for navigation: the roots, and the home directories under them.
   * Each folder follows the folder it is in, if that is offered too.
   * 
   * @return A list of folders.
   */
  List<File> getNavigationRoots();
}
