/*
 * Holds either a string or a byte array with an offset, depending on which constructor was used;
 * the fields the chosen constructor skips stay null or zero.
 */
package unnamed;

public class Blob {
  private String text;
  private byte[] bytes;
  private int offset;

  public Blob(byte[] bytes, int offset) {
    this.bytes = bytes;
    this.offset = offset;
  }

  public Blob(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public int getOffset() {
    return offset;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
