/*
 * Immutable label and index pair whose fields are read directly inside the package.
 */
package unnamed;

public class Slot {
    final String label;
    final int index;

    public Slot(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
