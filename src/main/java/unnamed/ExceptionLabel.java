package unnamed;

/**
 * The short and long texts shown for one kind of debugger exception.
 */
public class ExceptionLabel {
    final Class<?> exceptionType;
    final String shortText;
    final String longText;

    public ExceptionLabel(Class<?> exceptionType, String shortText, String longText) {
        this.exceptionType = exceptionType;
        this.shortText = shortText;
        this.longText = longText;
    }
}
