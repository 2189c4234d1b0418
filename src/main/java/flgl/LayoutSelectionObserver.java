package flgl;

/**
 * Can observe when selections change in a layout.
 */
public interface LayoutSelectionObserver {

    /**
     * This method is called when selections within a layout change.
     * @param someSelectionExists is set to <code>true</code> when
     * there are any items in the graph that are selected.
     */
    void selectionsChanged(boolean someSelectionExists);

}
