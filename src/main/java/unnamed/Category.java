package unnamed;

/**
 * The category of one entry of a SortableItem.
 */
public interface Category
{
}
