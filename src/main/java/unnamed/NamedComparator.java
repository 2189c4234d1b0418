/*
 * Pairs a SortableItem comparator with a display name; toString returns just that name.
 */
package unnamed;

import java.util.Comparator;

class NamedComparator {
  private final String name;
  final Comparator<SortableItem> comparator;

  NamedComparator(String name, Comparator<SortableItem> comparator) {
    this.name = name;
    this.comparator = comparator;
  }

  @Override
  public String toString() {
    return name;
  }
}
