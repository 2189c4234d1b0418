/*
 * Callback for a change of position, passed the new index.
 */
package unnamed;

public interface IndexListener2 {
  void indexChanged(int index);
}
