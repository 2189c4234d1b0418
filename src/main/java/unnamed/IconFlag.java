package unnamed;

/**
 * Marks on a value icon made by {@link Config#forValue}.
 */
public enum IconFlag {
    MODIFICATION_WATCHED,
    ACCESS_WATCHED,
    MASKED,
    INACCESSIBLE
}
