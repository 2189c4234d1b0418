/*
 * Something that has a string ID and an integer index.
 */
package unnamed;

public interface Identifiable {
    String getID();

    int getIndex();
}
