package unnamed;

/**
 * One item of the list an ItemsEvent carries.
 */
public interface ListItem {
}
