/*
 * Thin static wrappers over JDK calls, plus two helpers with logic of their own. trySetAccessible
 * first tries a method looked up on AccessibleObject at class load, then falls back to
 * setAccessible. normalizeModifiers maps both old-style and down-mask modifier bits onto down-mask
 * bits only.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

public class ReflectionUtils {

  /**
   * May be null if the lookup fails; trySetAccessible checks for this before using it.
   */
  private static final Method reflectiveMethod = ClassLoading.findMethod(AccessibleObject.class, decode(117, toMaskedChars("")), null);

  public static String className(Class<?> c) {
    return c.getName();
  }

  public static String simpleClassName(Class<?> c) {
    return c.getSimpleName();
  }

  public static boolean doublesEqual(double a, double b) {
    return a == b;
  }

  public static Font deriveFont(Font font, int style) {
    return font.deriveFont(style);
  }

  /**
   * Returns the number of bytes actually skipped, which can be fewer than asked for.
   */
  public static long skipBytes(InputStream is, int skip) throws IOException {
    return is.skip(skip);
  }

  public static boolean floatsEqual(float a, float b) {
    return a == b;
  }

  public static KeyStroke keyStroke(int keyCode) {
    return keyStrokeWithModifiers(keyCode, 0);
  }

  /**
   * The menu shortcut mask is always ORed in, so even keyStroke with no modifiers produces a
   * shortcut chord.
   */
  public static KeyStroke keyStrokeWithModifiers(int keyCode, int modifiers) {
    return KeyStroke.getKeyStroke(keyCode, ComponentUtil.MENU_SHORTCUT_MASK | modifiers);
  }

  public static String methodName(Method method) {
    return method.getName();
  }

  public static void notifyAllThreads(Object obj) {
    obj.notifyAll();
  }

  public static String classNameOf(Object obj) {
    return className(obj.getClass());
  }

  public static void collectGarbage() {
    System.gc();
  }

  public static boolean sameString(String a, String b) {
    return a == b;
  }

  public static boolean trySetAccessible(AccessibleObject ao) {
    // A true result returns at once. Any other result, or any Throwable from the call, is caught
    // by the outer handler, and control falls through to setAccessible.
    if (reflectiveMethod != null) {
      try {
        Object result = ClassLoading.invoke(reflectiveMethod, ao, null);
        try {
          if ((result instanceof Boolean) && ((Boolean) result).booleanValue()) return true;
        } catch (Throwable e) {
          throw passThrough(e);
        }
      } catch (Throwable ignore) {}
    }
    try {
      // Returns false only if this throws an Exception.
      ao.setAccessible(true);
    } catch (Exception ignore) {
      return false;
    }
    return true;
  }

  public static void setLastModifiedTime(File file, long time) {
    file.setLastModified(time);
  }

  public static void exitProcess(int status) {
    System.exit(status);
  }

  public static void waitFor(Object obj, long ms) throws InterruptedException {
    // Object.wait(0) would wait with no time limit, and a negative value would throw, so
    // non-positive delays return at once.
    if (ms <= 0) return;
    obj.wait(ms);
  }

  public static void toPathChecked(File file) {
    // The result is discarded. The call only serves to throw InvalidPathException when the file's
    // path cannot be converted to a Path.
    file.toPath();
  }

  public static int indexOfElement(List<?> list, Object obj) {
    return list.indexOf(obj);
  }

  public static boolean mapContainsKey(Map<?, ?> map, Object key) {
    return map.containsKey(key);
  }

  /**
   * Each modifier counts if either its old mask or its down mask is set, and only the down mask is
   * written out. For example, CTRL_MASK|ALT_DOWN_MASK (2|512 = 514) becomes
   * CTRL_DOWN_MASK|ALT_DOWN_MASK (128|512 = 640).
   */
  public static int normalizeModifiers(int modifiers) {
    int out = 0;
    if ((0L != (modifiers & InputEvent.SHIFT_MASK)) || (0L != (modifiers & InputEvent.SHIFT_DOWN_MASK)))
      out |= InputEvent.SHIFT_DOWN_MASK;
    if ((0L != (modifiers & InputEvent.CTRL_MASK)) || (0L != (modifiers & InputEvent.CTRL_DOWN_MASK)))
      out |= InputEvent.CTRL_DOWN_MASK;
    if ((0L != (modifiers & InputEvent.ALT_MASK)) || (0L != (modifiers & InputEvent.ALT_DOWN_MASK)))
      out |= InputEvent.ALT_DOWN_MASK;
    if ((0L != (modifiers & InputEvent.META_MASK)) || (0L != (modifiers & InputEvent.META_DOWN_MASK)))
      out |= InputEvent.META_DOWN_MASK;
    return out;
  }

  public static boolean sameReference(Object a, Object b) {
    return a == b;
  }

  /**
   * Returns its argument unchanged, so callers can write a throw statement around it.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Prepares an obfuscated string constant for decoding.
  private static char[] toMaskedChars(String text) {
    char[] c = text.toCharArray();
    if (c.length == 1)
      c[0] ^= 103;
    return c;
  }

  // Decodes an obfuscated string constant.
  private static String decode(int key, char[] chars) {
    int p = chars.length;
    char[] k = chars;
    // Each character is XORed with the key and with a value that cycles every seven positions.
    for (int i = 0; i < p; ++i)
      k[i] ^= key ^ switch (i % 7) {
        case 0 -> 20;case 1 -> 123;case 2 -> 6;case 3 -> 65;case 4 -> 107;case 5 -> 102;default -> 103;
      };
    return new String(k).intern();
  }
}
