/*
 * After a run finishes, reopens the given file if it exists and was modified after the recorded
 * timestamp, hiding the optional dialog first. Otherwise it shows an alert on the parent
 * component, unless the run was aborted. The file, names, timestamp, dialog and parent are fixed
 * at construction, so one instance serves one run.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

import solsavo.tool.PostExecData;

public class PostExecFileRefresh implements PostExecListener {

  private final File file;
  private final String fileName;
  private final String fileLabel;
  private final long timestamp;
  private final JDialog dialog;
  private final Component parent;
  
  public PostExecFileRefresh(File file, String fileName, String fileLabel, long timestamp, JDialog dialog, Component parent) {
    this.file = file;
    this.fileName = fileName;
    this.fileLabel = fileLabel;
    this.dialog = dialog;
    this.parent = parent;
    this.timestamp = timestamp;
  }
  
  @Override
  public void onPostExec(PostExecData data) {
    // The modification time must be strictly later than the timestamp, so a file with an equal
    // time counts as unchanged and falls through to the alert branch.
    if (file.exists() && file.lastModified() > timestamp) {
      // The dialog may be null; when present it is hidden rather than disposed.
      if (dialog != null) 
        dialog.setVisible(false);
      FileOpener.open(file, fileName, fileLabel, parent);
    } else if (!data.wasAborted())
      MessageDialog.showAlert(parent, failureMessage);
  }
  
  private static final String failureMessage = decodeString(110, toCharArrayXor(""));
  
  private static char[] toCharArrayXor(String s) {
    char[] data = s.toCharArray();
    if (data.length == 1)
      data[0] ^= 0x5d;
    return data;
  }
  private static String decodeString(int key, char[] data) {
    for (int i = 0, n = data.length; i < n; ++i) {
      data[i] ^= key ^ (i % 7 == 1 ? 44 : (i % 7 == 2 ? 58 : (i % 7 == 3 ? 48 : (i % 7 == 0 ? 9 : (i % 7 == 6 ? 93 : (i % 7 == 5 ? 30 : (i % 7 == 4 ? 84 : 84)))))));
    }
    String s = new String(data).intern();
    return s;
  }
}
