package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A specialization of Exception that stores 
 * a {@link ValueAndType} object that represents the object whose 
 * viewer threw the exception.
 */
public class ViewerException extends Exception {
  private final Throwable cause;
  private final ValueAndType errorObject;
  
  public ViewerException(String errorMessage, Throwable cause) {
    this(errorMessage, cause, null);
  }
  
  public ViewerException(String errorMessage, Throwable cause, 
      ValueAndType errorObject) {
    super(errorMessage);
    this.cause = cause;
    this.errorObject = errorObject;
  }
  
  public ValueAndType getErrorObject() {
    return errorObject;
  }
  
  public Throwable getTheCause() {
    return cause;
  }
}
