/*
 * An indexed item that also reports a width and a height.
 */
package unnamed;

public interface Sized extends IndexedItem {
    int getWidth();

    int getHeight();
}
