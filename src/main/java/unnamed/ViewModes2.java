/*
 * Integer codes for a view's display mode: normal, maximized or minimized.
 */
package unnamed;

public final class ViewModes2 {
   public static final int NORMAL = 0;
   public static final int MAXIMIZED = 1;
   public static final int MINIMIZED = 2;
}
