package unnamed;

/**
 * Whose a {@link UserName} is: a user's, an administrator's or the system's.
 */
public enum UserLevel {
    USER,
    ADMIN,
    SYSTEM
}
