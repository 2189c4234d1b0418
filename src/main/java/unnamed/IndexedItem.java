/*
 * Combines an ID and index with the LabeledEnum members.
 */
package unnamed;

public interface IndexedItem extends Identifiable, LabeledEnum {
}
