/*
 * Chooses the name of a JDI attaching-connector transport, preferring one that depends on the
 * argument and the platform. Each result is cached by the argument, and a null argument is a valid
 * HashMap key. A cache hit returns at once; otherwise the connector list from
 * Bootstrap.virtualMachineManager() is scanned.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.Connector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 传送技术网络选择器
 */
public final class TransportFinder {
  private static final Map<String, String> cache;
  private static final String[] strings;
  private TransportFinder() {}
  public static String findTransport(final String preferredTransport) {
    // 1 - first look up the transport cache
    String transport = cache.get(preferredTransport);
    if (transport != null) {
      return transport;
    }

    // 2 - find the preferred transports
    String preferredWin;
    String lastResort;
    // && binds tighter than ||, so the first pair is used when no preference is given on Windows,
    // or when the preference equals strings[2]; every other case uses the second pair.
    if (preferredTransport == null && Platform.isWindows() || strings[2].equals(preferredTransport)) {
      preferredWin = strings[0];
      lastResort = strings[3];
    } else {
      preferredWin = strings[1];
      lastResort = strings[0];
    }

    // 3 - search for transports
    final List connectors = Bootstrap.virtualMachineManager().attachingConnectors();
    if (connectors != null) {
      final Iterator iterator = connectors.iterator();
      // A match on preferredWin stops the loop; otherwise the first transport seen is kept and
      // replaced only by a later lastResort match. For connectors A, lastResort, B with no
      // preferred match, transport becomes A, then lastResort, and B is skipped.
      while (iterator.hasNext()) {
        final Connector tempConnector = (Connector) iterator.next();
        final String tempName = tempConnector.transport().name();
        if (tempName.equals(preferredWin)) {
          transport = tempName;
          break;
        }
        if ((transport != null) && (!tempName.equals(lastResort))) {
          continue;
        }
        transport = tempName;
      }
      // A null result is not cached, so the next call with the same argument scans again.
      if (transport != null) {
        cache.put(preferredTransport, transport);
      }
    }
    return transport;
  }
  static {
    cache = new HashMap<String, String>();
  }
  
  private static final int[] xorKeys = { 70, 106, 82, 42, 106, 37, 57 };
  static {
    // decodes two packed strings of length-prefixed segments
    final String[] decoded = new String[4];
    // Pre-filling means strings holds no null slot, even if fewer than four segments are decoded.
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int length = packed.length();
    int segmentLength = 8;
    int pos = -1;
    int key = 108;
    boolean lastPart = false;
    while (true) {
      pos++;
      final String segment = packed.substring(pos, Math.min(pos + segmentLength, packed.length()));
      decoded[count++] = xorDecode(key, toCharArrayXor(segment));
      pos += segmentLength;
      if (pos < length) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      length = packed.length();
      segmentLength = 8;
      pos = -1;
      key = 87;
    }
    strings = decoded;
  }
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 57)} : chars;
  }
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }

}
