package unnamed;

/**
 * The pages of the preferences dialog ({@link PreferencesDialog}).
 */
enum DialogSection {
    /** The look of the program, with a preview. */
    THEME,
    /** Whether usage statistics may be sent. */
    STATS_REPORT,
    /** The announcement fetched from the program's site. */
    ANNOUNCEMENT
}
