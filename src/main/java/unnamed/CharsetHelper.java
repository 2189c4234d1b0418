package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nativ.NativeLoader;

/** Utility class for handling charsets. */
public class CharsetHelper {
  /** cached character set prefix based on the application's id. */
  private static String cachedPrefix;

  /** The charset used internally by the application. */
  private static final Latin1Charset internalCharset;

  /** The charsets implemented by the application itself. */
  private static final Charset[] knownCharsets;

  /** Mapping of the application's own character sets by their names. */
  private static final Map<String, Charset> charsetsByName;

  /**
   * The character set used for a little-endian UTF-32 byte order mark.
   *
   * <p>May be null if it could not be found.
   */
  private static final Charset secondaryCharset;

  /**
   * The character set used for a big-endian UTF-32 byte order mark or when no mark is present.
   *
   * <p>May be null if it could not be found.
   */
  private static final Charset primaryCharset;

  /** A mapping of character set names to their byte order mark. */
  private static final Map<String, byte[]> bomsByName;

  /** A list of charset options that the user can pick. */
  private static final List<CharsetOption> charsetOptions;

  /** Decrypted string table. */
  private static final String[] strings;

  static {
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int partLength = 8;
    int pos = -1;
    // first block of encrypted strings
    while (true) {
      pos++;
      decoded[count++] = decryptString(38, prepareChars(data.substring(pos, Math.min(pos + partLength, data.length()))));
      if ((pos += partLength) >= dataLength) {
        break;
      }
      partLength = data.charAt(pos);
    }
    // second block of encrypted strings, using another key
    data = "";
    dataLength = data.length();
    partLength = 8;
    pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decryptString(18, prepareChars(data.substring(pos, Math.min(pos + partLength, data.length()))));
      if ((pos += partLength) >= dataLength) {
        break;
      }
      partLength = data.charAt(pos);
    }
    strings = decoded;

    internalCharset = new Latin1Charset();
    knownCharsets =
        new Charset[] {
          internalCharset,
          new Utf16Charset(false),
          new Utf16Charset(true),
        };
    charsetsByName = new HashMap<>();
    for (Charset charset : knownCharsets) {
      charsetsByName.put(charset.name(), charset);
    }

    secondaryCharset = strings[3] == null ? null : findCharset(strings[3]);
    primaryCharset = findCharset(strings[0]);

    bomsByName = new HashMap<>();
    bomsByName.put(StandardCharsets.UTF_8.name(), new byte[] {(byte) 0xef, (byte) 0xbb, (byte) 0xbf});
    bomsByName.put(StandardCharsets.UTF_16BE.name(), new byte[] {(byte) 0xfe, (byte) 0xff});
    bomsByName.put(StandardCharsets.UTF_16LE.name(), new byte[] {(byte) 0xff, (byte) 0xfe});
    bomsByName.put(strings[13], new byte[] {});
    bomsByName.put(strings[12], new byte[] {});
    bomsByName.put(strings[5], new byte[] {});
    bomsByName.put(strings[10], new byte[] {});
    bomsByName.put(strings[4], new byte[] {});
    bomsByName.put(strings[9], new byte[] {});
    bomsByName.put(strings[2], new byte[] {});

    List<CharsetOption> x = new ArrayList<>();

    // null first
    x.add(new CharsetOption(null));

    // then explicitly add US-ASCII, ISO-8859-1 and UTF-8
    x.add(new CharsetOption(StandardCharsets.US_ASCII));
    x.add(new CharsetOption(StandardCharsets.ISO_8859_1));
    x.add(new CharsetOption(StandardCharsets.UTF_8));
    // and utf-16le & be always
    x.add(new CharsetOption(StandardCharsets.UTF_16LE));
    x.add(new CharsetOption(StandardCharsets.UTF_16BE));

    for (Charset charset : Charset.availableCharsets().values()) {
      // Charsets without an encoder cannot be selected
      if (charset.canEncode()) {
        x.add(new CharsetOption(charset));
      }
    }

    // Add one option for each of the application's own charsets
    for (Charset charset : CharsetHelper.knownCharsets) {
      x.add(new CharsetOption(charset));
    }

    charsetOptions = Collections.unmodifiableList(x);
  }

  public static List<CharsetOption> getCharsetOptions() {
    return charsetOptions;
  }

  /**
   * Gets the appropriate character set instance from the name or alias for the given name.
   *
   * @param charsetName the character set name to find
   * @return the matching charset instance
   */
  public static Charset lookupCharset(String charsetName) {
    // custom/internal ones
    if (charsetName.startsWith(getPrefix())) {
      Charset charset = charsetsByName.get(charsetName);
      if (charset != null) {
        return charset;
      }
    }

    // standard lookup otherwise
    return Charset.forName(charsetName);
  }

  /**
   * Finds an appropriate charset with the given name, unless no such charset is available, then
   * null.
   *
   * @param charsetName the character set name to find
   * @return the matching charset instance
   */
  public static Charset findCharset(String charsetName) {
    try {
      return lookupCharset(charsetName);
    } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
      // Ignore it; the charset is not available.
    }
    return null;
  }

  /**
   * Decodes the given bytes using the given character set.
   *
   * <p>A byte order mark is detected when present. For the UTF-16 and UTF-32 names, the detected
   * byte order is reported in the result's charset.
   */
  public static DecodeResult decodeBytes(byte[] bytes, int bytesStart, int bytesEnd, Charset charset)
      throws CharsetDecodeException {

    DecodeResult result = new DecodeResult();
    String charsetName = charset.name();

    // first, lets check for a BOM
    int bytesCurrent = bytesStart;

    // if length is less than a BOM, skip BOM checks
    byte[] bomCheck = getBom(charset);
    if (bomCheck != null && (bytesEnd - bytesCurrent) >= bomCheck.length) {
      boolean possibleBomMatch = true;
      for (int i = 0; i < bomCheck.length; i++) {
        if (bytes[bytesCurrent + i] != bomCheck[i]) {
          // not a bom
          possibleBomMatch = false;
          break;
        }
      }
      if (possibleBomMatch) {
        result.hasBom = true;
        bytesCurrent += bomCheck.length;
      }
    } else if (charsetName.equals(strings[11])) {
      if ((bytesEnd - bytesCurrent) >= 2) {
        if (bytes[bytesCurrent] == (byte) 0xfe && bytes[bytesCurrent + 1] == (byte) 0xff) {
          // utf16be
          result.hasBom = true;
          result.charset = StandardCharsets.UTF_16BE;
        } else if (bytes[bytesCurrent] == (byte) 0xff && bytes[bytesCurrent + 1] == (byte) 0xfe) {
          // utf16le
          result.hasBom = true;
          result.charset = StandardCharsets.UTF_16LE;
        } else {
          // no byte order marker (BOM), so big-endian is assumed.
          result.charset = StandardCharsets.UTF_16BE;
        }
      }
    } else if (charsetName.equals(strings[14])) {
      if ((bytesEnd - bytesCurrent) >= 4) {
        if (bytes[bytesCurrent] == (byte) 0x00 && bytes[bytesCurrent + 1] == (byte) 0x00
            && bytes[bytesCurrent + 2] == (byte) 0xfe && bytes[bytesCurrent + 3] == (byte) 0xff) {
          // utf32be
          result.hasBom = true;
          result.charset = getPrimaryCharset();
        } else if (bytes[bytesCurrent] == (byte) 0xff && bytes[bytesCurrent + 1] == (byte) 0xfe
            && bytes[bytesCurrent + 2] == (byte) 0x00 && bytes[bytesCurrent + 3] == (byte) 0x00) {
          // utf32le
          result.hasBom = true;
          result.charset = getSecondaryCharset();
        } else {
          // no byte order marker (BOM), so default to the primary charset.
          result.charset = getPrimaryCharset();
        }
      }
    }

    // real decoding implementation
    CharsetDecoder decoder = charset.newDecoder();
    ByteBuffer bytesBuffer = ByteBuffer.wrap(bytes, bytesCurrent, bytesEnd - bytesCurrent);

    try {
      // decode, returns a CharBuffer
      CharBuffer chars = decoder.decode(bytesBuffer);
      result.chars = chars;
    } catch (CharacterCodingException e) {
      // failed to decode!
      throw new CharsetDecodeException(
          strings[1]
              + charset.name()
              + strings[8]
              + ExceptionMessages.messageOf(e)
              + "", -1);
    }

    return result;
  }

  /**
   * Converts the given chars into bytes using the specified encoding.
   *
   * @return a buffer containing the encoded bytes.
   * @throws CharsetDecodeException if a character cannot be encoded
   */
  public static ByteBuffer encodeChars(char[] chars, int offset, int length, Charset charset)
      throws CharsetDecodeException {
    // real encoding implementation
    CharsetEncoder encoder = charset.newEncoder();
    CharBuffer charsBuffer = CharBuffer.wrap(chars, offset, length);

    try {
      // encodes, returns a buffer containing bytes (not a stream)
      return encoder.encode(charsBuffer);
    } catch (CharacterCodingException e) {
      // failed to encode!
      // try and find offset
      int failedAt = -1;
      encoder.reset();
      for (int i = offset; i < offset + length; i++) {
        if (!encoder.canEncode(chars[i])) {
          failedAt = i;
          break;
        }
      }

      String e1Message = strings[6] + charset.name() + "";

      throw new CharsetDecodeException(e1Message, failedAt);
    }
  }

  /**
   * Gets the appropriate charset for system output, asking the native library for its encoding
   * where the platform uses one.
   */
  public static Charset getSystemCharset() {
    if (!Platform.usesNativeEncoding()) {
      return Charset.defaultCharset();
    }
    String encoding = NativeLoader.getOEMEncoding();
    if (encoding != null) {
      try {
        return Charset.forName(encoding);
      } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {
        // Fall-through to the default charset
      }
    }
    return Charset.defaultCharset();
  }

  public static byte[] getBom(Charset charset) {
    return bomsByName.get(charset.name());
  }

  /** Gets the internal default charset for this application. */
  public static Latin1Charset getInternalCharset() {
    return internalCharset;
  }

  /**
   * Gets the charset used for a big-endian UTF-32 byte order mark or when no mark is present.
   *
   * <p>May be null if it could not be found.
   */
  public static Charset getPrimaryCharset() {
    return primaryCharset;
  }

  /**
   * Gets the charset used for a little-endian UTF-32 byte order mark.
   *
   * <p>May be null if it could not be found.
   */
  public static Charset getSecondaryCharset() {
    return secondaryCharset;
  }

  /** Gets the character set prefix string for the current application, based on its id. */
  public static String getPrefix() {
    if (cachedPrefix != null) {
      return cachedPrefix;
    }
    String appId = AppInfo.getAppId();
    cachedPrefix = strings[7] + appId;
    return cachedPrefix;
  }

  /** Converts the string to chars; a single character is masked on its own. */
  private static char[] prepareChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x31;
    }
    return chars;
  }

  /** Decrypts the chars in place with the given key and a repeating mask. */
  private static String decryptString(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 105;
          break;
        case 2:
          mask = 127;
          break;
        case 3:
          mask = 29;
          break;
        case 4:
          mask = 121;
          break;
        case 5:
          mask = 77;
          break;
        default:
          mask = 49;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
