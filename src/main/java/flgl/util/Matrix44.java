package flgl.util;

import java.awt.Font;

/**
 * The transformation from graph coordinates to window coordinates: a scale
 * followed by a translation on each axis.
 */
public class Matrix44 {
    public double scaleX = 1, scaleY = 1, scaleZ = 1;
    public double translateX, translateY, translateZ;

    public Matrix44() {}

    public Matrix44(double scaleX, double scaleY, double translateX, double translateY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /** Maps the point in place from graph to window coordinates. */
    public void transform(DPoint3 p) {
        p.x = p.x * scaleX + translateX;
        p.y = p.y * scaleY + translateY;
        p.z = p.z * scaleZ + translateZ;
    }

    /** Maps the point in place from window to graph coordinates. */
    public void inverseTransform(DPoint3 p) {
        p.x = (p.x - translateX) / scaleX;
        p.y = (p.y - translateY) / scaleY;
        p.z = (p.z - translateZ) / scaleZ;
    }

    /** Returns the font scaled to the vertical scale of this matrix. */
    public Font scaledFont(Font font) {
        return font.deriveFont((float) (font.getSize2D() * scaleY));
    }
}
