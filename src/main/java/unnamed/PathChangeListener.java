/*
 * Receives path-change notices, either as a name or as a path with its stream kind.
 */
package unnamed;

public interface PathChangeListener
{
    void onPathChanged(String name);
    void onPathChangedDetails(String path, StreamKind streamKind);
}
