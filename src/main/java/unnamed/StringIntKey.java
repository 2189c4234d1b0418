/*
 * A map key pairing a name with an index. The index is compared before the name, and name must be
 * non-null because name.equals is called on it directly.
 */
package unnamed;

class StringIntKey {
  private final String name;
  private final int index;

  StringIntKey(String name, int index) {
    this.name = name;
    this.index = index;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof StringIntKey)) {
      return false;
    }
    StringIntKey key = (StringIntKey) obj;
    return index == key.index && name.equals(key.name);
  }

  @Override
  public int hashCode() {
    return EqualityUtil.hash(index, new Object[]{name});
  }
}
