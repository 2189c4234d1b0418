/*
 * Holds a character buffer with its logical length, along with a timestamp, label, title, charset
 * and state flags.
 */
package unnamed;

import java.nio.charset.Charset;

public class LineBuffer {

  long timestamp;

  int length;
  char[] chars;

  String label;

  boolean enabled = true;
  Charset charset;
  boolean modified, locked;
  boolean hasBom;
  String title;


  public LineBuffer() { }

  public LineBuffer(char[] chars, int length, long timestamp) {
    this.chars = chars;
    this.length = length;
    this.timestamp = timestamp;
  }

  public LineBuffer(String label) {
    this.label = label;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Charset getCharset() {
    return charset;
  }

  public String getLabel() {
    return label;
  }

  public int getLength() {
    return length;
  }

  public char[] getChars() {
    return chars;
  }

  public String getTitle() {
    return title;
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isModified() {
    return modified;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Rewrites CRLF pairs and lone CRs as LF, in place, within the first length characters, then
   * shrinks length. The write index never passes the read index, so no copy is needed. For
   * example, "a\r\nb\rc" (length 6) becomes "a\nb\nc" (length 5). Characters past the new length
   * are left unchanged.
   */
  public void normalizeNewlines() {
    int ri = 0, wi = 0;
    for (; ri < length; ri++) {
      if (chars[ri] == '\r') {
        if ((ri + 1 < length) && (chars[ri + 1] == '\n')) continue;
        chars[wi++] = '\n'; continue;
      }
      chars[wi++] = chars[ri];
    }
    length = wi;
  }
}
