package flgl.util;

/**
 * A point in space with double coordinates.
 */
public class DPoint3 {
    public double x, y, z;

    public DPoint3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates the point (x, y, z) transformed by the matrix, i.e. in window
     * coordinates.
     */
    public DPoint3(double x, double y, double z, Matrix44 matrix) {
        this(x, y, z);
        matrix.transform(this);
    }

    public DPoint3 copy() {
        return new DPoint3(x, y, z);
    }

    public void move(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Returns this point (in graph coordinates) moved by an offset in window
     * coordinates: the point is mapped to the window with oldTransform, moved
     * by (deltaX, deltaY) and mapped back with newTransform.
     */
    public DPoint3 slide(Matrix44 newTransform, int deltaX, int deltaY,
                         Matrix44 oldTransform) {
        DPoint3 p = new DPoint3(x, y, z, oldTransform);
        p.x += deltaX;
        p.y += deltaY;
        newTransform.inverseTransform(p);
        return p;
    }
}
