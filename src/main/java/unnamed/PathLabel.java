package unnamed;

import java.io.File;

public class PathLabel {
  private final File file;
  private final boolean dirty;
  private final boolean readOnly;
  private static final String[] labels;

  static {
    String[] out = new String[3];
    int idx = 0;
    String raw = "";
    int length = "".length();
    char codeflag = '\u0006';
    int pos = -1;
    while (true) {
      pos++;
      String val = decode(21, toChars(raw.substring(pos, Math.min(pos + codeflag, raw.length()))));
      out[idx++] = val;
      if ((pos += codeflag) >= length) {
        break;
      }
      codeflag = raw.charAt(pos);
    }
    labels = out;
  }

  public PathLabel(File file, boolean dirty, boolean readOnly) {
    this.file = file;
    this.dirty = dirty;
    this.readOnly = readOnly;
  }

  public File getFile() {
    return file;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public boolean isDirty() {
    return dirty;
  }

  @Override
  public String toString() {
    File parent = file.getParentFile();
    String label = "";
    String path2 = "";
    if (readOnly) label += labels[0];
    if (dirty) label += labels[1];
    label += file.getName();
    if (parent != null) {
      File parent2 = parent;
      String abs = parent2.getAbsolutePath();
      path2 += labels[2];
      path2 += abs;
      path2 += "";
    }
    label += path2;
    return label;
  }

  private static char[] toChars(String data) {
    char[] chars = data.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '\u004B';
    }
    return chars;
  }

  private static String decode(int key, char[] arr) {
    for (int i = 0; i < arr.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 99;
          break;
        case 1:
          mask = 4;
          break;
        case 2:
          mask = 30;
          break;
        case 3:
          mask = 112;
          break;
        case 4:
          mask = 120;
          break;
        case 5:
          mask = 8;
          break;
        default:
          mask = 75;
          break;
      }
      arr[i] = (char) (arr[i] ^ (key ^ mask));
    }
    return new String(arr).intern();
  }
}
