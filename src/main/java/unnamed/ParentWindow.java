package unnamed;

/**
 * A window that opens a {@link CloseAwareDialog} and is told when that dialog closes.
 */
class ParentWindow {
    private boolean closing;

    void setClosing(boolean closing) {
        this.closing = closing;
    }

    boolean isClosing() {
        return closing;
    }
}
