package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when the local variables of the current frame can't be read.
 * The flag tells whether the condition is expected to pass (e.g. a native
 * frame or no frame selected) rather than a lack of debug information.
 */
public class LocalsNotAvailableException extends ViewerException {
  private final boolean transient_;

  public LocalsNotAvailableException(String message, boolean isTransient) {
    super(message, null);
    this.transient_ = isTransient;
  }
}
