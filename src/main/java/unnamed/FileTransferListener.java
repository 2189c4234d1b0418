package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public interface FileTransferListener
{
  /**
   * Adds the specified files to a file transfer.
   * 
   * @param files
   *            A list of files that should be added to a file transfer.
   */
  void addFiles(List<? extends File> files);

  /**
   * Adds the specified file to a file transfer.
   * 
   * @param file
   *            A file that should be added to a file transfer.
   */
  void addFile(File file);

  /**
   * Removes the specified file from a file transfer.
   * 
   * @param file
   *            A file that should be removed from a file transfer.
   */
  void removeFile(File file);

  /**
   * Shows the popup menu for files.
   * 
   * @param files
   *            A list of files on which the popup menu should be shown.
   * @param invoker
   *            The component that is the invoker of the popup menu.
   * @param x
   *            The x coordinate of the popup menu.
   * @param y
   *            The y coordinate of the popup menu.
   */
  void showFileMenu(List<File> files, Component invoker, int x, int y);
}
