/*
 * Message-only ViewerException declared by the field getters and setters of Type and Value.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiNoSuchFieldException extends ViewerException {
  public JgrdiNoSuchFieldException(String message) {
    super(message, null);
  }
}
