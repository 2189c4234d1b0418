package unnamed;

/**
 * The state of a field in the variables tree: static, changed, masked,
 * inaccessible, in error, or watched for access or modification.
 */
public enum FieldFlag {
    STATIC,
    CHANGED,
    MASKED,
    INACCESSIBLE,
    IS_ERROR,
    ACCESS_WATCHED,
    ACCESS_WATCHED_ALL,
    MODIFICATION_WATCHED,
    MODIFICATION_WATCHED_ALL
}
