/*
 * Message-only ViewerException declared by Type.createArray and Type.getArrayElementType.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class NotArrayTypeException extends ViewerException {
  public NotArrayTypeException(String message) {
    super(message, null);
  }
}
