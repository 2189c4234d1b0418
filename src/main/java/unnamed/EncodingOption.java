package unnamed;

/**
 * The choices that an {@link EncodingDialog} offers beside the file.
 */
public enum EncodingOption {
    /** Binary or text. */
    BIN_TEXT_CHOICE,
    /** The charset, and the byte order mark when saving. */
    CHARSET_CHOICE,
    /** The language (file type). */
    LANGUAGE_CHOICE,
    /** No file filter for each file type. */
    NO_LANGUAGE_FILTERS,
    /** The file filters of the file types also accept the files of the wide suffix. */
    WIDE_FILTERS
}
