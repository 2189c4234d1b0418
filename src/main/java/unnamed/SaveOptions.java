package unnamed;

/**
 * How a document is saved: which charset it is written in, and whether the charset's byte-order mark
 * comes first.
 */
final class SaveOptions {
    final String charset;
    final boolean bom;

    SaveOptions(String charset) {
        this(charset, false);
    }

    SaveOptions(String charset, boolean bom) {
        this.charset = charset;
        this.bom = bom;
    }
}
