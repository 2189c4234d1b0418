package unnamed;

/**
 * Listens to changes of a tree of data nodes.
 */
public interface TreeListener<T> {
    void onItemChanged(DataNode<T> item);

    void onItemInserted(DataNode<T> parentItem, int index, DataNode<T> newItem);

    void onItemRemoved(DataNode<T> parentItem, int index, DataNode<T> removedItem);

    void onItemReplaced(DataNode<T> parentItem, int index, DataNode<T> newItem);
}
