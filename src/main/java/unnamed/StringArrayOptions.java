/*
 * Option holder whose getValues returns a shallow copy of the array, or null when no array is set.
 */
package unnamed;

public class StringArrayOptions extends BaseOptions {
    String[] values;

    public String[] getValues() {
        return values == null ? null : values.clone();
    }
}
