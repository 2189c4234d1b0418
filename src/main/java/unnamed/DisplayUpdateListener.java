package unnamed;

/**
 * Told when the view of a document must be updated.
 */
public interface DisplayUpdateListener {

    /** The whole view must be updated. */
    void onUpdate();

    /** One item of the view must be updated. */
    void onUpdateWithFlag(int item, boolean flag);
}
