/*
 * Event reporting a change: a DataNode of TimedEntry changes, the affected TimedTask collection,
 * the current entry, a ChangeType and a completion flag. Each value is stored as given at
 * construction and returned unchanged by its getter, and getOrigin returns the ViewerSettings
 * source.
 */
package unnamed;

import java.util.Collection;

public class ChangeEvent2 extends OriginEvent {
    /**
     * Marked transient, so this field and current are left out if the event is serialized, while
     * nodes, kind and complete are kept.
     */
    private final transient DataNode<TimedEntry> changes;

    /**
     * Kept by reference, not copied, so later changes to the caller's collection show through
     * getNodes.
     */
    private final Collection<? extends TimedTask> nodes;

    private final transient TimedEntry current;

    private final ChangeType kind;
    private final boolean complete;

    public ChangeEvent2(ViewerSettings viewerSettings,
            DataNode<TimedEntry> changes,
            Collection<? extends TimedTask> nodes,
            TimedEntry current,
            ChangeType kind,
            boolean complete) {
        super(viewerSettings);
    this.changes = changes;
    this.nodes = nodes;
    this.current = current;
    this.kind = kind;
    this.complete = complete;
    }

    public Collection<? extends TimedTask> getNodes() {
        return nodes;
    }

    public ChangeType getKind() {
        return kind;
    }

    public DataNode<TimedEntry> getChanges() {
        return changes;
    }

    public TimedEntry getCurrent() {
        return current;
    }

    public boolean getComplete() {
        return complete;
    }
}
