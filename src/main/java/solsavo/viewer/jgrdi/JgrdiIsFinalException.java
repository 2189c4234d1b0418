/*
 * Message-only ViewerException that Value.setFieldValue declares beside its field and argument
 * failures.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiIsFinalException extends ViewerException {
  public JgrdiIsFinalException(String message) {
    super(message, null);
  }
}
