/*
 * Static helpers around the JDI debugger interface: they unwrap viewer values into JDI values,
 * build JVM method descriptors from type names, look up one JDI method by decoded class and method
 * names and cache it, and invoke methods through the viewer's debug context. The cached method is
 * a static field shared by all callers until reset clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class JdiHelper {
  /**
   * Set by the first getMethod call and reused for every later call and context until reset.
   */
  private static com.sun.jdi.Method cachedMethod;

  private static final String[] names;

  static {
    {
      String source = "";
      int i = 0, len = source.length();
      String[] buf = new String[3];
      int num = -1;
      int env = 20;
      while (true) {
        num++;
        buf[i++] = decodeString(27, prepareKey(source.substring(num, Math.min(num + env, source.length()))));
        if ((num += env) >= len) {
          break;
        }
        env = source.charAt(num);
      }
      names = buf;
    }
  }

  private JdiHelper() {}

  /**
   * A null array gives an empty list. Each native value is cast to a JDI Value, so a value whose
   * native form is anything else throws ClassCastException.
   */
  public static List<com.sun.jdi.Value> toNativeValues(Value[] src) {
    List<com.sun.jdi.Value> out = new ArrayList<>();
    if (src != null) {
      for (Value value : src) {
        out.add((com.sun.jdi.Value) value.getNativeValue());
      }
    }
    return out;
  }

  /**
   * Parameter descriptors come first, then ')', then the return type; a null returnType leaves
   * nothing after ')'. For example, a parameter "java.lang.String" contributes
   * "Ljava/lang/String;".
   */
  public static String methodDescriptor(String returnType, String[] params) {
    StringBuilder sb = new StringBuilder("");
    if (params != null) {
      for (String param : params) {
        appendTypeName(sb, param);
      }
    }
    sb.append(')');
    if (returnType != null) {
      appendTypeName(sb, returnType);
    }
    return sb.toString();
  }

  /**
   * The first call must pass a ViewerDebugContext. It takes the first loaded class matching
   * names[1] and its first method named names[2] with signature names[0], and get(0) throws if
   * either lookup comes back empty. Later calls ignore dbgCtx and return the cached method, so
   * switching to another VM needs reset first.
   */
  public static com.sun.jdi.Method getMethod(DebugContext dbgCtx) {
    if (cachedMethod == null) {
      com.sun.jdi.VirtualMachine vm = ((ViewerDebugContext) dbgCtx).currentThread().virtualMachine();
      cachedMethod = vm.classesByName(names[1]).get(0).methodsByName(names[2],
              names[0]).get(0);
    }
    return cachedMethod;
  }

  public static com.sun.jdi.Value invoke(com.sun.jdi.ClassType clazz,
      com.sun.jdi.ObjectReference obj, com.sun.jdi.Method method, List<? extends com.sun.jdi.Value> args, DebugContext dbgCtx)
      throws ViewerException {
    return ((ViewerDebugContext) dbgCtx).invokeOnFrame(clazz, obj, method, args, false);
  }

  public static void reset() {
    cachedMethod = null;
  }

  /**
   * The array depth is half the chars from the first '[' to the end, so "int[][]" gives idx 3 and
   * depth (7 - 3) / 2 = 2. A dotted base becomes an L...; form with slashes; otherwise the
   * reservedWord result is used when non-null, or else L base ;.
   */
  private static void appendTypeName(StringBuilder sb, String typeName) {
    int idx = typeName.indexOf('[');
    String base = idx >= 0 ? typeName.substring(0, idx) : typeName;
    int depth = idx >= 0 ? (typeName.length() - idx) / 2 : 0;
    sb.append("".repeat(depth));
    if (base.indexOf('.') >= 0) {
      sb.append('L').append(base.replace('.', '/')).append(';');
    } else {
      String reserved = MethodSignatures.reservedWord(base);
      if (reserved != null) {
        sb.append(reserved);
      } else {
        sb.append('L').append(base).append(';');
      }
    }
  }

  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x6c;
    }
    return chars;
  }

  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char ch;
      switch (i % 7) {
        case  0: ch = 9; break;
        case  1: ch = 118; break;
        case  2: ch = 99; break;
        case  3: ch = 115; break;
        case  4: ch = 68; break;
        case  5: ch = 113; break;
        default: ch = 108; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ ch));
    }
    return new String(chars).intern();
  }
}
