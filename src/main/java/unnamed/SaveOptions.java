package unnamed;

/**
 * How a document is saved: which charset it is written in.
 */
final class SaveOptions {
    final String charset;

    SaveOptions(String charset) {
        this.charset = charset;
    }
}
