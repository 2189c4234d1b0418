/*
 * Immutable pair of a dragged item's index and its source owner, read on drop.
 */
package unnamed;

final class DropPayload {
    final int index;
    final Object owner;
    DropPayload(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
