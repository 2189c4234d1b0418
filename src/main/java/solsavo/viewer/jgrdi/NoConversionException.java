/*
 * Message-only ViewerException declared by the primitive and big-number conversions of Value.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class NoConversionException extends ViewerException {
  public NoConversionException(String message) {
    super(message, null);
  }
}
