package unnamed;

/**
 * What a selection is enclosed in.
 */
public enum EncloseKind {
    ENCLOSE_BRACES,
    ENCLOSE_PAREN,
    ENCLOSE_ML_COMMENT
}
