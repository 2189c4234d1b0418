package unnamed;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.geom.AffineTransform;

/**
 * This class represents the scale factor of the screen for the x and y axes.
 */
public class ScaleFactor {
    private final double scaleX, scaleY;

    /**
     * Creates a <code>ScaleFactor</code> based on the scale of the given <code>Graphics2D</code>
     * object.
     *
     * @param g the Graphics2D to get the scale from
     */
    public ScaleFactor(Graphics2D g) {
        AffineTransform transform = g.getTransform();
        scaleX = transform.getScaleX();
        scaleY = transform.getScaleY();
    }

    /**
     * Creates a <code>ScaleFactor</code> based on the scale of the given <code>GraphicsConfiguration</code>
     * object.
     *
     * @param gc the GraphicsConfiguration to get the scale from
     */
    public ScaleFactor(GraphicsConfiguration gc) {
        AffineTransform transform = gc.getDefaultTransform();
        scaleX = transform.getScaleX();
        scaleY = transform.getScaleY();
    }

    /**
     * Returns the scale of the x axis.
     *
     * @return the scale of the x axis
     */
    public double getScaleX() {
        return scaleX;
    }

    /**
     * Returns the scale of the y axis.
     *
     * @return the scale of the y axis
     */
    public double getScaleY() {
        return scaleY;
    }

    /**
     * Determines whether the specified object is equal to this object.
     * Two scale factors are considered equal if their scales match exactly.
     *
     * @param o the object to compare to
     * @return <code>true</code> if the specified object is equal to this one
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScaleFactor)) {
            return false;
        }
        ScaleFactor other = (ScaleFactor) o;
        return this.scaleX == other.scaleX && this.scaleY == other.scaleY;
    }

    @Override
    public int hashCode() {
        return (int) (91517 * this.scaleX + 1051 * this.scaleY);
    }

    /**
     * Returns whether this object represents a scale of 1 for both axes.
     *
     * @return whether this object represents a scale of 1 for both axes
     */
    public boolean isIdentity() {
        return this.scaleX == 1.0 && this.scaleY == 1.0;
    }
}
