/*
 * Immutable holder for two ints, named first and second.
 */
package solsavo.viewer;

class IntPair {
  final int first;
  final int second;

  IntPair(int first, int index) {
    this.first = first;
    this.second = index;
  }
}
