/*
 * Holds four minimum and four maximum values plus a set of names.
 */
package unnamed;

import java.util.Set;

class Bounds {
  final double[] minValues;
  final double[] maxValues;
  Set<String> names;

  Bounds() {
    this.minValues = new double[4];
    this.maxValues = new double[4];
  }
}
