package unnamed;

/**
 * Marks a container whose title bar buttons show the window menu button.
 */
public interface SystemMenuContainer {
}
