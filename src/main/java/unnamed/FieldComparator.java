package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares debugger fields by one of several sort modes.
 */
public class FieldComparator implements Comparator<Field> {

  private static final String[] labels;
  private static final Map<String, FieldComparator> byLabel;
  static {
    String[] decoded = new String[4];
    int n = 0;
    String encoded = "";
    int length = "".length();
    char partLength = '\u000e';
    int offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(17,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }

    encoded = "";
    length = "".length();
    partLength = '\n';
    offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(9,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }

    labels = new String[4];
    labels[0] = decoded[1];
    labels[1] = decoded[0];
    labels[2] = decoded[3];
    labels[3] = decoded[2];

    byLabel = new HashMap<String, FieldComparator>();
    for (int i = 0; i < 4; ++i) {
      byLabel.put(labels[i], new FieldComparator(i));
    }
  }

  public static String getLabel(int index) {
    return labels[index];
  }

  public static FieldComparator fromLabel(String label) {
    return byLabel.get(label);
  }

  public static int count() {
    return labels.length;
  }

  public static final int BY_FIELD_NAME = 2;
  public static final int BY_FIELD_TYPE_NAME = 3;
  public static final int BY_DECLARING_TYPE = 0;
  public static final int BY_DECLARING_TYPE_NAME = 1;

  private static final int MODE_COUNT = 4;

  private final int mode;

  public FieldComparator(int mode) {
    this.mode = mode;
  }

  @Override
  public int compare(Field f1, Field f2) {
    try {
      return compareFields(f1, f2);
    }
    catch (RuntimeException e) {
      JdiValues.ignoreException(e);
      return 0;
    }
  }

  private int compareFields(Field f1, Field f2) {
    if (mode == BY_DECLARING_TYPE) {
      Type t1 = f1.declaringType();
      Type t2 = f2.declaringType();
      int inheritanceDist = JdiValues.inheritanceDistance(t1, t2);
      if (inheritanceDist != 0) {
        return inheritanceDist;
      }
    }
    else if (mode == BY_DECLARING_TYPE_NAME) {
      String t1 = f1.declaringType().name();
      String t2 = f2.declaringType().name();
      int typeNameCmp = StringUtil2.compare(t1, t2);
      if (typeNameCmp != 0) {
        return typeNameCmp;
      }
    }
    else if (mode == BY_FIELD_TYPE_NAME) {
      String t1 = f1.typeName();
      String t2 = f2.typeName();
      int typeNameCmp = StringUtil2.compare(t1, t2);
      if (typeNameCmp != 0) {
        return typeNameCmp;
      }
    }

    String name1 = f1.name();
    String name2 = f2.name();
    int nameCmp = StringUtil2.compare(name1, name2);
    if (nameCmp != 0) {
      return nameCmp;
    }

    return f1.compareTo(f2);
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 'S');
    }
    return chars;
  }

  private static String xorDecode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ (key ^ ((i % 7 == 0) ? 46 : (i % 7 == 1) ? 74 : (i % 7 == 2) ? 18 : (i % 7 == 3) ? 67 : (i % 7 == 4) ? 29 : (i % 7 == 5) ? 44 : 83)));
    }
    return new String(chars).intern();
  }
}
