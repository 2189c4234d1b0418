package flgl;

/**
 * Interface for objects that can respond to scale changes.
 *
 */
public interface ScaleControl {
    /**
     * Connects this object to the specified scale element.
     */
    void connect(ScaleElement s);
    /**
     * Changes the item's scale to the specified scale
     */
    void setScale(double r);
}
