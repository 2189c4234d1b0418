/*
 * Message-only ViewerException declared by the array accessors of Value, such as getArrayLength.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class ValueIsNotAnArrayException extends ViewerException {
  public ValueIsNotAnArrayException(String message) {
    super(message, null);
  }
}
