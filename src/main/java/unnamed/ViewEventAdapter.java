/*
 * Forwards viewer model events to a debug session: anchor changes update the session's current
 * entry, layout changes refresh everything and reset the state, and state changes refresh.
 */
package unnamed;

class ViewEventAdapter implements ViewerModelListener {
    final DebugSession4 session;

    ViewEventAdapter(DebugSession4 debugSession4) {
        this.session = debugSession4;
    }

    @Override
    public void onAnchorChanged(KeyFlagEvent event) {
        ViewEntry viewEntry = this.session.current;
        // With no current entry the anchor change is dropped.
        if (viewEntry == null) {
            return;
        }
        viewEntry.anchor = viewEntry.getOptions().getAnchor();
        // The event's flag can mark the entry fresh, so that its next getAnchor call returns
        // TOP_LEFT once.
        viewEntry.fresh = event.getFlag();
    }

    @Override
    public void onLayoutChanged(KeyFlagEvent event) {
        this.session.refreshAll();
        // The reset follows refreshAll, so the refresh happens before the state is reset.
        this.session.resetState();
    }

    @Override
    public void onStateChanged(KeyFlagEvent event) {
        this.session.refresh();
    }
}
