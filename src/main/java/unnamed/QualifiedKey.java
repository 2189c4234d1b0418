/*
 * A composite map key over class name, field name, field type and a precomputed int. Instances are
 * equal only when the int matches and all three strings are pairwise equal. hashCode combines the
 * int with the three strings through EqualityUtil.
 */
package unnamed;

class QualifiedKey {
  private final String className;
  private final String fieldName;
  private final String fieldType;
  private final int hash;

  QualifiedKey(String className, String fieldName, String fieldType, int hash) {
    this.className = className;
    this.fieldName = fieldName;
    this.fieldType = fieldType;
    this.hash = hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof QualifiedKey)) {
      return false;
    }
    QualifiedKey other = (QualifiedKey) obj;
    // The int is compared first, so a mismatch skips the string checks. The strings are passed as
    // three pairs, each own value followed by the other key's.
    return hash == other.hash && EqualityUtil.pairsEqual(new Object[]{fieldName, other.fieldName,
        fieldType, other.fieldType, className, other.className});
  }

  @Override
  public int hashCode() {
    return EqualityUtil.hash(hash, new Object[]{className, fieldName, fieldType});
  }
}
