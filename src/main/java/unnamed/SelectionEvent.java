/*
 * Holds the kind of change, the selected item and the launched flag, all set once by the
 * constructor and only read back through the getters by listeners such as SelectionListener.
 */
package unnamed;

/**
 * A change of the selected thread or frame of a debug session.
 */
public class SelectionEvent extends OriginEvent {
    private final ChangeKind kind;
    /**
     * Marked transient, so the selection is left out whenever the event is serialized.
     */
    private final transient SessionItem selection;
    private final boolean launched;

    public SelectionEvent(ViewerSettings origin, ChangeKind kind, SessionItem selection, boolean launched) {
        super(origin);
        this.kind = kind;
        this.selection = selection;
        this.launched = launched;
    }

    public ChangeKind getKind() {
        return kind;
    }

    public SessionItem getSelection() {
        return selection;
    }

    public boolean isLaunched() {
        return launched;
    }
}
