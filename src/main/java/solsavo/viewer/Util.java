package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import unnamed.ComponentUtil;
import unnamed.StringUtil2;

public final class Util {
  private Util() {
  }
  
  public static boolean checkText(String text, Graphics2D g, int width) {
    FontMetrics fontMetrics;
    int w;
    
    fontMetrics = g.getFontMetrics();
    w = ComponentUtil.measureWidth(text, fontMetrics, g);
    
    return w <= width;
  }
  
  public static String chopText(String text, Graphics2D g, int width) {
    return chopTextImp(text, g, width, false);
  }
  
  public static String chopTextLeft(String text, Graphics2D g, int width) {
    return chopTextImp(text, g, width, true);
  }
  
  private static String chopTextImp(
      String text, Graphics2D g, int width, boolean fromLeft) {
    FontMetrics fontMetrics;
    int w, w2, i;
    
    if (text.isEmpty()) {
      return text;
    }
    
    fontMetrics = g.getFontMetrics();
    
    w = ComponentUtil.measureWidth(text, fontMetrics, g);
    if (w <= width) {
      return text;
    }
    
    w2 = ComponentUtil.measureWidth(escapes[fromLeft ? 0 : 5], fontMetrics, g);
    
    if (fromLeft) {
      for (i = text.length(); i >= 0; --i) {
        if (ComponentUtil.measureRangeWidth(
            text, i, text.length(), fontMetrics, g) + w2 > width) {
          ++i;
          break;
        }
      }
      if (i < text.length()) {
        return escapes[5] + text.substring(i);
      } else if (w2 <= width) {
        return escapes[5];
      } else {
        return "";
      }
    } else {
      for (i = 0; i <= text.length(); ++i) {
        if (ComponentUtil.measureRangeWidth(
            text, 0, i, fontMetrics, g) + w2 > width) {
          --i;
          break;
        }
      }
      if (i > 0) {
        return text.substring(0, i) + escapes[5];
      } else if (w2 <= width) {
        return escapes[5];
      } else {
        return "";
      }
    }
  }
  
  public static String encodeChar(char c) {
    return escapeChar(c, true, false);
  }
  
  public static String encodeString(String s, boolean allowUnicode) {
    StringBuilder builder;
    int i;
    boolean anyEscapes;
    char c;
    
    // If the string has no characters that need escaping, return it as-is.
    anyEscapes = false;
    for (i = 0; i < s.length(); ++i) {
      c = s.charAt(i);
      if (c < needsEscape.length && needsEscape[c]) {
        anyEscapes = true;
        break;
      }
    }
    if (!anyEscapes) {
      return s;
    }
    
    // Escape the characters and return the result.
    builder = new StringBuilder(s.length());
    for (i = 0; i < s.length(); ++i) {
      builder.append(
          escapeChar(s.charAt(i), false, allowUnicode));
    }
    
    return builder.toString();
  }
  
  /**
   * Returns the part of the bounds of the given {@link JComponent} that is
   * not scrolled out of view.
   * 
   * @return null if there is no ancestor JViewport or that JViewport has no
   * view. Otherwise, if the component is the view of the JViewport, returns
   * the JViewport's viewRect. Otherwise, returns the intersection of the
   * component bounds with the JViewport's viewRect converted to the
   * coordinate system of the component's parent.
   */
  public static Rectangle getScrolledRect(JComponent component) {
    Component view;
    Container parent, viewportContainer;
    JViewport viewport;
    Rectangle viewRect, result;
    
    viewportContainer = 
        SwingUtilities.getAncestorOfClass(JViewport.class, component);
    if (!(viewportContainer instanceof JViewport)) {
      return null;
    }
    viewport = (JViewport) viewportContainer;
    
    view = viewport.getView();
    if (view == null) {
      return null;
    }
    
    result = component.getBounds(null);
    parent = component.getParent();
    
    if (component == view) {
      // The component is the entire view, so return the entire viewRect.
      return viewport.getViewRect();
    }
    
    if (parent != view) {
      viewRect = 
          SwingUtilities.convertRectangle(view, viewport.getViewRect(), parent);
    } else {
      // The component is a direct child of the view, so no conversion is
      // needed.
      viewRect = viewport.getViewRect();
    }
    
    // Compute the intersection of the converted viewRect
    // and the bounds of the component in the component's parent coordinate 
    // system.
    return result.intersection(viewRect);
  }
  
  public static char hexChar(int n) {
    if (n < 10) {
      return (char) ('0' + n);
    } else {
      return (char) ('A' + n - 10);
    }
  }

  private static String escapeChar(
        char c, boolean isCharConstant, boolean allowUnicode) {
    switch (c) {
    case '"':
      return isCharConstant ? String.valueOf(c) : escapes[7];
    case '\'':
      return !isCharConstant || allowUnicode ? String.valueOf(c) : escapes[2];
    case '\b':
      return escapes[19];
    case '\f':
      return escapes[3];
    case '\n':
      return escapes[4];
    case '\t':
      return escapes[18];
    case '\r':
      return escapes[12];
    case 0:
      return escapes[14];
    default:
      if (c < ' ' || c > 127) {
        return allowUnicode ? String.valueOf(c) : StringUtil2.toUnicodeEscape(c);
      } else {
        return String.valueOf(c);
      }
    }
  }
  
  public static String encodeCppChar(byte b) {
    return escapeByte(b, true, false);
  }
  
  private static String escapeByte(
      byte b, boolean isCharConstant, boolean allowUnicode) {
    switch (b) {
    case '"':
      return isCharConstant || allowUnicode ? String.valueOf((char) b) : escapes[1];
    case '\'':
      return !isCharConstant || allowUnicode ? String.valueOf((char) b) : escapes[9];
    case '\b':
      return escapes[6];
    case '\f':
      return escapes[11];
    case '\n':
      return escapes[10];
    case '\t':
      return escapes[16];
    case '\r':
      return escapes[13];
    case 0:
      return escapes[15];
    case 7:
      return escapes[17];
    case 11:
      return escapes[8];
    default:
      if (b < ' ') {
        return allowUnicode ? String.valueOf((char) b) : "\\" + Integer.toOctalString(b & 255);
      } else {
        return String.valueOf((char) b);
      }
    }
  }
  
  private static char[] prepareChars(String s) {
    char[] chars;
    
    chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x21;
    }
    
    return chars;
  }
  
  private static final boolean[] needsEscape;
  private static final String[] escapes;

  private static String decodeString(int xorSeed, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] ^= xorSeed ^ (i % 7 == 0 ? 62 : i % 7 == 1 ? 69 : 
          i % 7 == 2 ? 69 : i % 7 == 3 ? 7 : i % 7 == 4 ? 10 : 
          i % 7 == 5 ? 13 : 33);
    }
    return new String(chars).intern();
  }
  
  static {
    // Decode the string table and set up the characters that need escaping.
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer: while (true) {
      int seed = 38;
      pos++;
      String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
      int stage = -1;
      while (true) {
        String value = decodeString(seed, prepareChars(chunk));
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            break;
          }
          escapes = decoded;
          needsEscape = new boolean[256];
          needsEscape['\0'] = true;
          needsEscape['\b'] = true;
          needsEscape['\t'] = true;
          needsEscape['\n'] = true;
          needsEscape['\f'] = true;
          needsEscape['\r'] = true;
          needsEscape['"'] = true;
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0002';
          pos = -1;
          break;
        }
        seed = 78;
        pos++;
        chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
        stage = 0;
      }
    }
  }
}
