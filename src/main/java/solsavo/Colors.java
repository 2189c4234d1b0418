package solsavo;

/**
 * The colours of the colour scheme.
 */
public enum Colors {
    FG,
    FG_SUBDUED,
    BG,
    SELECT_BG,
    EMPHASIZED_BG,
    VIEWER_BG,
    OUTLINE,
    BLACK,
    BG_RED,
    HL_RED,
    BG_GREEN,
    BG_BLUE
}
