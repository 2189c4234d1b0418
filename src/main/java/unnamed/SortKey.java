/*
 * Orders keys by four values in descending order, then by primary key and then secondary key in
 * ascending order. Every values array must hold at least four entries.
 */
package unnamed;

class SortKey implements Comparable<SortKey> {
  final String primaryKey;
  final String secondaryKey;
  final double[] values;

  public SortKey(String primaryKey, String secondaryKey, double[] values) {
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.values = values;
  }

  @Override
  public int compareTo(SortKey other) {
    for (int i = 0; i < 4; ++i) {
      // Passing other first reverses the order, so larger values come first. For example,
      // values[0] of 5 sorts ahead of values[0] of 3.
      int diff = Double.compare(other.values[i], values[i]);
      if (diff != 0) return diff;
    }
    int cmp = primaryKey.compareTo(other.primaryKey);
    if (cmp != 0) return cmp;
    cmp = secondaryKey.compareTo(other.secondaryKey);
    return cmp;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SortKey)) return false;
    SortKey k = (SortKey) other;
    for (int i = 0; i < 4; ++i) {
      if (Double.compare(k.values[i], values[i]) != 0) return false;
    }
    return primaryKey.equals(k.primaryKey) && secondaryKey.equals(k.secondaryKey);
  }

  @Override
  public int hashCode() {
    // Keys equal under equals have matching values and strings, so they produce the same sum and
    // hash. The sum is scaled and truncated to an int.
    double hash = 0.0;
    for (int i = 0; i < 4; ++i) {
      hash += values[i];
    }
    hash *= 283981.0;
    return (int) hash + primaryKey.hashCode() + secondaryKey.hashCode();
  }
}
