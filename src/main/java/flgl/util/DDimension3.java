package flgl.util;

/**
 * A width, height and depth in double precision.
 */
public class DDimension3 {
    public double width, height, depth;

    public DDimension3(double width, double height, double depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
