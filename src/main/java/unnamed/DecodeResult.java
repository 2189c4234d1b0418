package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Represents a character sequence of decoded unicode characters, byte-order-marker presence and
 * the encoding detected for decoding.
 */
public class DecodeResult {
  CharBuffer chars;
  boolean hasBom;
  Charset charset;

  /**
   * Gets the Java character buffer representing the unicode text contained by the bytes that were
   * decoded.
   */
  public CharBuffer getChars() {
    return chars;
  }

  /** Gets the charset detected from the byte order, or null if none was detected. */
  public Charset getCharset() {
    return charset;
  }

  /** Gets whether a byte order mark was detected or not. */
  public boolean hasBom() {
    return hasBom;
  }
}
