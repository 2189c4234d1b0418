package unnamed;

/**
 * A choice offered for how a value is shown (e.g. in the tree viewer's
 * option box); its text is its toString.
 */
public interface Option {
    /**
     * @return true if the choice is offered to the user
     */
    default boolean isVisible() {
        return true;
    }

    /**
     * @return true if this is the choice taken when the user picked none
     */
    default boolean isDefault() {
        return false;
    }
}
