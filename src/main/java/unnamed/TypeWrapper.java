/*
 * Wraps a JDI type with a display name and an array flag, building a JdiType wrapper and a
 * signature string once in the constructor. Equality and hashCode use only the flag, the name and
 * the signature, so wrappers of different Type instances with the same name and signature are
 * equal. toString returns the name.
 */
package unnamed;

import com.sun.jdi.Type;

public class TypeWrapper implements TypeEntry {
  private final String name;
  private final boolean array;
  private final JdiType type;
  private final String signature;

  public TypeWrapper(String name, boolean array, Type src) {
    this.name = name;
    this.array = array;
    type = new JdiType(src);
    signature = TypeNames.signatureOf(src);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TypeWrapper)) {
      return false;
    }
    TypeWrapper other = (TypeWrapper) obj;
    return array == other.array
        && EqualityUtil.pairsEqual(new Object[]{name, other.name, signature, other.signature});
  }

  @Override
  public solsavo.viewer.jgrdi.Type getType() {
    return type;
  }

  @Override
  public String getSignature() {
    return signature;
  }

  /**
   * Delegates to the type cache held by the wrapped JdiType.
   */
  public MethodVisibility getRawType() {
    return type.getTypeCache();
  }

  @Override
  public int hashCode() {
    return EqualityUtil.hash(array ? 1 : 0, new Object[]{name, signature});
  }

  @Override
  public boolean isArray() {
    return array;
  }

  @Override
  public String toString() {
    return name;
  }
}
