/*
 * Contract exposing a dialog's chosen file and directory, resulting Project, panel and count.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface DialogContext extends CommandValue {

    File getFile();

    Project getResult();

    JComponent getPanel();

    File getDirectory();

    int getCount();
}
