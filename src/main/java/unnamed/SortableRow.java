package unnamed;

/**
 * A row of a list that the list's Sort puts in order.
 */
interface SortableRow extends Comparable<SortableRow> {
}
