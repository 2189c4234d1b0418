/*
 * Decides whether a JDI method may be called on one given type. The constructor snapshots the
 * type's visible methods into a set and records whether the type is an interface or an array.
 * isMethodAccessible accepts anything in that set. Only for interfaces and arrays does it also
 * accept a method whose TypeNames.getComponentName equals one fixed name, if the method's access
 * allows it. A non-reference type gets an empty set with both flags false, so every method is
 * rejected.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MethodVisibility {

  /**
   * A HashSet copy of visibleMethods() made once at construction; contains relies on
   * Method.equals, and later changes to the type are not seen.
   */
  private final Set<Method> visibleMethods;
  
  private boolean isArray;
  private boolean isInterface;
  
  public MethodVisibility(final Type type) {
    if (!(type instanceof ReferenceType)) {
      this.visibleMethods = Collections.emptySet();
    } else {
      this.isInterface = type instanceof InterfaceType;
      this.isArray = type instanceof ArrayType;
      final ReferenceType referenceType = (ReferenceType) type;
      this.visibleMethods = new HashSet<Method>(referenceType.visibleMethods());
    }
  }
  
  public boolean isMethodAccessible(final Method method) {
    if (this.visibleMethods.contains(method)) {
      return true;
    }
    // Ordinary classes accept only methods found in the snapshot.
    if (!this.isInterface && !this.isArray) {
      return false;
    }
    if (!TypeNames.getComponentName(method).equals(publicMethodName)) {
      return false;
    }
    if (this.isArray) {
      return method.isPublic() || method.isProtected();
    }
    return method.isPublic();
  }
  private static final int[] xorKeys = { 82, 125, 78, 11, 53, 11, 118 };
  private static final String publicMethodName = xorDecode(11, toCharArrayXor(""));
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 118)} : chars;
  }
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }
}
