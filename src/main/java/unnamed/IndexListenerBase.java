package unnamed;

/** Hears of the indexes that a viewer reports for its value ({@link solsavo.viewer.ViewerUpdateData#changeIndexes}). */
abstract class IndexListenerBase {
    /** Whether the value is a scalar, which has no indexes. */
    final boolean scalar;

    /** Whether indexes were reported. */
    boolean receivedIndexes;

    IndexListenerBase(boolean scalar, boolean receivedIndexes) {
        this.scalar = scalar;
        this.receivedIndexes = receivedIndexes;
    }

    /** The viewer reports new indexes. */
    abstract void changeIndexes(String indexes);
}
