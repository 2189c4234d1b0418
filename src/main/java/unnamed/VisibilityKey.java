package unnamed;

class VisibilityKey implements Comparable<VisibilityKey> {

  private static final String[] labels;
  static {
    String[] decoded = new String[5];
    int n = 0;
    String encoded = "";
    int length = "".length();
    char partLength = '\u0007';
    int offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(113,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }

    encoded = "";
    length = "".length();
    partLength = '\f';
    offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(118,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }

    labels = decoded;
  }

  final FieldVisibility option;
  final String label;
  final boolean declaredMatch;

  VisibilityKey(String label, FieldVisibility option) {
    this.label = label;
    this.option = option;

    this.declaredMatch = (option == FieldVisibility.SHOW_DECLARED_IN &&
        label.equals(labels[2]));
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof VisibilityKey)) {
      return false;
    }

    VisibilityKey other = (VisibilityKey)obj;

    if (option == FieldVisibility.SHOW_DECLARED_IN &&
        other.option == FieldVisibility.SHOW_DECLARED_IN) {
      return label.equals(other.label);
    }
    return option == other.option;
  }

  @Override
  public String toString() {
    if (option == FieldVisibility.SHOW_DEFAULT) {
      return labels[0];
    }

    if (option == FieldVisibility.SHOW_ALL) {
      return labels[4];
    }

    if (option == FieldVisibility.SHOW_VISIBLE) {
      return labels[1];
    }

    String decType = label;
    return labels[3] + decType;
  }

  @Override
  public int hashCode() {
    if (option == FieldVisibility.SHOW_DECLARED_IN) {
      return label.hashCode();
    }
    return option.hashCode();
  }

  @Override
  public int compareTo(VisibilityKey other) {
    if (option == FieldVisibility.SHOW_DECLARED_IN &&
        other.option == FieldVisibility.SHOW_DECLARED_IN) {
      return label.compareTo(other.label);
    }
    return option.compareTo(other.option);
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 11);
    }
    return chars;
  }

  private static String xorDecode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ (key ^ ((i % 7 == 0) ? 71 : (i % 7 == 1) ? 119 : (i % 7 == 2) ? 89 : (i % 7 == 3) ? 111 : (i % 7 == 4) ? 66 : (i % 7 == 5) ? 64 : 11)));
    }
    return new String(chars).intern();
  }
}
