/*
 * Message-only ViewerException declared by Type.getConstructor alongside
 * NotReferenceTypeException.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class NoSuchConstructorException extends ViewerException {
  public NoSuchConstructorException(String message) {
    super(message, null);
  }
}
