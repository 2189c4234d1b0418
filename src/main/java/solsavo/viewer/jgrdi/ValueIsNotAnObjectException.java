/*
 * Message-only ViewerException declared by field access on Type and Value and method lookup on
 * Value.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class ValueIsNotAnObjectException extends ViewerException {
  public ValueIsNotAnObjectException(String message) {
    super(message, null);
  }
}
