package unnamed;

/**
 * Callback interface that receives an index.
 */
interface IndexCallback {
    /**
     * Invoked with the target index.
     *
     * @param targetIndex the index to operate on
     */
    void onIndex(int targetIndex);
}
