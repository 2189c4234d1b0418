package unnamed;

import java.nio.charset.Charset;

/**
 * Wraps the charset for selection. The charset can be null, in which case the option stands for
 * the default charset.
 */
public class CharsetOption {
  private final Charset charset;
  private final boolean isDefaultCharset;
  private static final int NULL_HASH = 98238;
  private static final String[] labels;

  static {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int partLength = 17;
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decryptString(51, prepareChars(data.substring(pos, Math.min(pos + partLength, data.length()))));
      if ((pos += partLength) >= dataLength) {
        break;
      }
      partLength = data.charAt(pos);
    }
    labels = decoded;
  }

  /**
   * Constructs a non-localized charset option based on the given charset.
   *
   * @param charset the charset the option is for or null if it is for the default charset.
   */
  public CharsetOption(Charset charset) {
    this.charset = charset;
    this.isDefaultCharset =
        this.charset != null && this.charset.equals(Charset.defaultCharset());
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CharsetOption)) {
      return false;
    }
    CharsetOption otherOption = (CharsetOption) other;
    if (otherOption.charset == null) {
      // return true if this is null as well, and false otherwise
      return this.charset == null;
    }
    return otherOption.charset.equals(this.charset);
  }

  public Charset getCharset() {
    return charset;
  }

  public Charset orDefault(Charset orDefault) {
    if (charset == null)
      return (orDefault != null ? orDefault : Charset.defaultCharset());
    return charset;
  }

  @Override
  public int hashCode() {
    return (charset == null ? NULL_HASH : charset.hashCode());
  }

  @Override
  public String toString() {
    if (charset == null) {
      return labels[1];
    }
    return charset.displayName() + (isDefaultCharset ? labels[0] : "");
  }

  /** Converts the string to chars; a single character is masked on its own. */
  private static char[] prepareChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x61;
    }
    return chars;
  }

  /** Decrypts the chars in place with the given key and a repeating mask. */
  private static String decryptString(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 56;
          break;
        case 1:
          mask = 20;
          break;
        case 2:
          mask = 64;
          break;
        case 3:
          mask = 44;
          break;
        case 4:
          mask = 114;
          break;
        case 5:
          mask = 95;
          break;
        default:
          mask = 97;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
