package unnamed;

/**
 * A component whose icon follows the size of its font.
 */
public interface IconSizeUpdatable {
    /** Sizes the icon to the current font. */
    void updateIconSize();
}
