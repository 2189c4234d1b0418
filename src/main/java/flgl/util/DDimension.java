package flgl.util;

/**
 * A width and height in double precision.
 */
public class DDimension {
    public double width, height;

    public DDimension(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
