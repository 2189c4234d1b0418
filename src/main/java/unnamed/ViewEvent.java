package unnamed;

/**
 * Tells a {@link ViewEventListener} that a view was added, removed, selected, moved, resized, renamed,
 * shown, hidden, changed or deleted.
 */
public class ViewEvent extends BaseEvent {
    public ViewEvent(Object view) {
        super(view);
    }
}
