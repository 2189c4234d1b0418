/*
 * Simple mutable pair of a public name and an integer count.
 */
package unnamed;

class NamedCount {
    public String name;
    public int count;

    NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
