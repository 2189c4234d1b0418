/*
 * Integer mode constants; MODE_TWO and MODE_OTHER share the value 2.
 */
package unnamed;

public class ViewModes {
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final int MODE_OTHER = 2;
}
