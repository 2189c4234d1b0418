package unnamed;

/**
 * Told when the nodes of a value tree were recomputed.
 */
public interface ChangeNotifier {
    void nodeChanged(DataNode<?> node);
}
