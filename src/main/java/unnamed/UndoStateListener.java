package unnamed;

/**
 * Told when what can be undone or redone changes.
 */
@FunctionalInterface
public interface UndoStateListener {
    void undoStateChanged(State state);

    /** What can be undone and redone now. */
    interface State {
        boolean canUndo();

        boolean canRedo();

        String getUndoDescription();

        String getRedoDescription();
    }
}
