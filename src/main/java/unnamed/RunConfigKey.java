/*
 * Wraps a Project so it can serve as a map or set key. Equality and hash code are delegated to the
 * wrapped project, so two keys over equal projects match. toString returns one fixed label, built
 * once from the decoding helpers and shared by every instance.
 */
package unnamed;

/**
 * Key wrapping a project, compared by that project.
 */
public class RunConfigKey {

  private static final String label = xorDecode(86, toXorChars(""));

  public final Project target;

  public RunConfigKey(Project target) {
    this.target = target;
  }

  /**
   * Only another RunConfigKey can be equal; target must be non-null here and in hashCode, since
   * both call methods on it.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof RunConfigKey)) {
      return false;
    }
    RunConfigKey other = (RunConfigKey)obj;
    return target.equals(other.target);
  }

  @Override
  public int hashCode() {
    return target.hashCode();
  }

  @Override
  public String toString() {
    return label;
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ '>');
    }
    return chars;
  }

  private static String xorDecode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ (key ^ ((i % 7 == 0) ? 122 : (i % 7 == 1) ? 111 : (i % 7 == 2) ? 57 : (i % 7 == 3) ? 77 : (i % 7 == 4) ? 40 : (i % 7 == 5) ? 72 : 62)));
    }
    return new String(chars).intern();
  }
}
