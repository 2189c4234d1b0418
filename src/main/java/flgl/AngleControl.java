package flgl;

/**
 * Interface for objects that can respond to angle changes.
 *
 */
public interface AngleControl {
    /**
     * Connects this object to the specified angle element, or
     * disconnects it when <code>null</code> is given.  This method is
     * called internally by the
     * <code>AngleElement.addAngleControl</code> and
     * <code>AngleElement.removeAngleControl</code> methods.
     */
    void connect(AngleElement s);
    /**
     * Changes the item's angles to the specified theta and phi angles
     */
    void setAngles(double theta, double phi);
}
