/*
 * Message-only ViewerException declared by the getMethod lookups of Type and Value.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiNoSuchMethodException extends ViewerException {
  public JgrdiNoSuchMethodException(String message) {
    super(message, null);
  }
}
