/*
 * Holds a theta/phi pair and keeps registered AngleControl objects in step with it. A new control
 * gets the current angles as soon as it is added, and a change from one control is stored, sent to
 * the other controls, then passed to the subclass's own setAngles.
 */
package flgl;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AngleElement {
    private final Collection<AngleControl> controls = new ArrayList<>();
    private double theta, phi;

    public void addAngleControl(AngleControl s) {
        controls.add(s);
        s.connect(this);
        s.setAngles(theta, phi);
    }
    public abstract void setAngles(double theta, double phi);
    public double getPhi() {
        return phi;
    }
    public double getTheta() {
        return theta;
    }
    public void removeAngleControl(AngleControl s) {
        s.connect(null);
        controls.remove(s);
    }
    public void setAngles(double theta, double phi,
                          /* the control that changed */
                          AngleControl source) {
        this.theta = theta; this.phi = phi;
        for (AngleControl c : controls) {
            // Skipping the source keeps the new angles from being echoed back into the control
            // that sent them.
            if (c != source)
                c.setAngles(theta, phi);
        }
        setAngles(theta, phi);
    }
    public abstract void setAdjusting(boolean b);
}
