/*
 * A singleton ScopeResolver that builds LocationScope objects from an XML element or from a
 * three-part path of label, simple name and depth. A static initializer fills a seven-entry string
 * table and then creates the sole instance. fromPath checks path parts against table entries to
 * decide when a part counts as absent, and it uses other entries as error messages. The unqualify,
 * normalize and resolveAlias methods ignore their argument and return fixed table entries.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public final class ScopeFactory implements ScopeResolver {
  private static final ScopeFactory instance;
  private static final String[] strings;

  static {
    String[] parsed = new String[7];
    int w = 0;
    String serialized = "";
    int e = "".length();
    char n = '\f';
    int p = -1;
    outer:
    while (true) {
      int key = 84;
      p++;
      String chunk = serialized.substring(p, Math.min(p + n, serialized.length()));
      int stage = -1;
      while (true) {
        String dec = decode(key, toChars(chunk));
        switch (stage) {
          case 0:
            parsed[w++] = dec;
            if ((p += n) < e) {
              n = serialized.charAt(p);
              break;
            }
            // The table is assigned before the instance is created, so the instance always finds
            // it filled.
            strings = parsed;
            instance = new ScopeFactory();
            break outer;
          default:
            parsed[w++] = dec;
            if ((p += n) < e) {
              n = serialized.charAt(p);
              continue outer;
            }
            serialized = "";
            e = "".length();
            n = '4';
            p = -1;
            break;
        }
        key = 38;
        p++;
        chunk = serialized.substring(p, Math.min(p + n, serialized.length()));
        stage = 0;
      }
    }
  }

  private ScopeFactory() {
  }

  public static ScopeFactory getInstance() {
    return instance;
  }

  @Override
  public int getLevel() {
    return 9;
  }

  @Override
  public Scope fromElement(Element element) throws ParseException {
    return new LocationScope(element);
  }

  @Override
  public Scope fromPath(List<String> path) throws LookupException {
    try {
      if (path.size() != 3) {
        // The path must hold exactly three parts: label, simple name and depth. Any other size
        // raises an unchecked InternalError, not a LookupException.
        throw new InternalError(strings[1]);
      }
    } catch (NumberFormatException ex) {
      throw wrap(ex);
    }
    String label2 = path.get(2).trim();
    int depth;
    try {
      // Depth is the parsed number minus one, clamped at -1. For example, "3" gives 2, while "0"
      // or "-5" gives -1. An empty part, or one matching table entry 3, also gives -1.
      if (label2.isEmpty() || label2.equals(strings[3])) {
        depth = -1;
      } else try {
        depth = Integer.parseInt(label2) - 1;
        if (depth < -1) depth = -1;
      } catch (NumberFormatException ex) {
        // Text that is not a number becomes a LookupException, with the offending text appended to
        // a table message.
        throw new LookupException(strings[5] + label2 + "");
      }
    } catch (NumberFormatException ex) {
      throw wrap(ex);
    }
    String label1 = path.get(0);
    try {
      if (label1.isEmpty() || label1.equals(strings[0])) {
        label1 = null;
      }
    } catch (NumberFormatException ex) {
      throw wrap(ex);
    }
    String simpleName = path.get(1);
    try {
      if (simpleName.isEmpty() || simpleName.equals(strings[4])) {
        simpleName = null;
      }
    } catch (NumberFormatException ex) {
      throw wrap(ex);
    }
    return new LocationScope(label1, simpleName, depth);
  }

  @Override
  public List<String> getNames() {
    return LocationScope.getLabels();
  }

  @Override
  public boolean isValid(String name) {
    return DebugSession2.isValidName(name);
  }

  @Override
  public String unqualify(String name) {
    // Always returns the same table entry, whatever the name.
    return strings[6];
  }

  @Override
  public String normalize(String name) {
    return strings[2];
  }

  @Override
  public String resolveAlias(String name) {
    return strings[6];
  }

  private static NumberFormatException wrap(NumberFormatException v1) {
    // Returns the exception unchanged, so the catch blocks rethrow the original.
    return v1;
  }

  private static char[] toChars(String data) {
    char[] arr = data.toCharArray();
    // A chunk of a single character gets an extra XOR before decode.
    if (arr.length == 1) {
      arr[0] ^= 0x77;
    }
    return arr;
  }

  private static String decode(int key, char[] arr) {
    // Each character is XORed with the key combined with a mask, and the mask cycles through seven
    // values by position. The result is interned.
    for (int i = 0; i < arr.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 41;
          break;
        case 1:
          mask = 10;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 99;
          break;
        case 4:
          mask = 111;
          break;
        case 5:
          mask = 18;
          break;
        default:
          mask = 119;
          break;
      }
      arr[i] = (char) (arr[i] ^ (key ^ mask));
    }
    return new String(arr).intern();
  }
}
