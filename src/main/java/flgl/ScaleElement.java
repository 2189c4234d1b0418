/*
 * Holds one scale value shared by several ScaleControls. A change from any control updates every
 * other control, then the subclass through the abstract setScale.
 */
package flgl;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ScaleElement {
    private final Collection<ScaleControl> controls = new ArrayList<>();
    private double scale = 1;

    public void addScaleControl(ScaleControl s) {
        controls.add(s);
        s.connect(this);
        // A new control starts at the current scale.
        s.setScale(scale);
    }
    public abstract void setScale(double r);
    public double getScale() {
        return scale;
    }
    public void removeScaleControl(ScaleControl s) {
        s.connect(null);
        controls.remove(s);
    }
    public void setScale(double r,
                         /* the control that changed */
                         ScaleControl source) {
        this.scale = r;
        for (ScaleControl c : controls) {
            // The source control is skipped, so it is not told the value it just sent.
            if (c != source)
                c.setScale(r);
        }
        setScale(r);
    }
}
