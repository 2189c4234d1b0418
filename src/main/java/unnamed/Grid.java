package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Represents a drawing grid. */
public class Grid
{
  /** The X offset of vertical lines from left. */
  private final int originX;

  /** The Y offset of horizontal lines from top. */
  private final int originY;

  /** The X spacing between vertical lines. */
  private final int spacingX;

  /** The Y spacing between horizontal lines. */
  private final int spacingY;

  /** Names used to read and write the grid values. */
  private static final String[] attributeNames;

  static
  {
    String[] strings = new String[8];
    int length = 0;
    String s = "";
    int size = s.length();
    int count = 5;
    int pos = -1;
    outer:
    while (true)
    {
      int seed = 4;
      pos++;
      String sub = s.substring(pos, Math.min(pos + count, s.length()));
      int phase = -1;
      while (true)
      {
        String x = decryptString(seed, stringToChars(sub));
        switch (phase)
        {
        case 0:
          strings[length++] = x;
          if ((pos += count) < size)
          {
            count = s.charAt(pos);
            break;
          }
          attributeNames = strings;
          break outer;
        default:
          strings[length++] = x;
          if ((pos += count) < size)
          {
            count = s.charAt(pos);
            continue outer;
          }
          s = "";
          size = "".length();
          count = 5;
          pos = -1;
          break;
        }
        seed = 105;
        pos++;
        sub = s.substring(pos, Math.min(pos + count, s.length()));
        phase = 0;
      }
    }
  }

  /**
   * Constructs a grid from the specified document element.
   * 
   * @param element
   *            An element from which the grid has to be constructed.
   * @param documentScale
   *            The upper bound of the spacings; origins are limited to one less than this value in either direction.
   * @throws ParseException
   *             If a grid value cannot be read from the element.
   */
  public Grid(Element element, int documentScale) throws ParseException
  {
    // The maximum origin offset
    int margin = documentScale - 1;

    String[] names = attributeNames;

    // The X offset is clamped to [-margin, margin].
    originX = Math.min(Math.max(-margin, XmlHelper.getInteger(element, names[6]).intValue()), margin);

    // The X spacing is clamped to [2, documentScale].
    spacingX = Math.min(Math.max(2, XmlHelper.getInteger(element, names[7]).intValue()), documentScale);

    // The Y offset is clamped to [-margin, margin].
    originY = Math.min(Math.max(-margin, XmlHelper.getInteger(element, names[0]).intValue()), margin);

    // The Y spacing is clamped to [2, documentScale].
    spacingY = Math.min(Math.max(2, XmlHelper.getInteger(element, names[1]).intValue()), documentScale);
  }

  /**
   * Constructs a grid given the offsets and spacings of its lines.
   * 
   * @param originX
   *            The X offset in pixels of vertical lines.
   * @param spacingX
   *            The X spacing in pixels between vertical lines.
   * @param originY
   *            The Y offset in pixels of horizontal lines.
   * @param spacingY
   *            The Y spacing in pixels between horizontal lines.
   */
  public Grid(int originX, int spacingX, int originY, int spacingY)
  {
    this.originX = originX;
    this.spacingX = spacingX;
    this.originY = originY;
    this.spacingY = spacingY;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof Grid))
      return false;

    Grid grid = (Grid)obj;
    return spacingX == grid.spacingX && spacingY == grid.spacingY && originX == grid.originX && originY == grid.originY;
  }

  /** Gets the X offset in pixels of vertical lines. */
  public int getOriginX()
  {
    return originX;
  }

  /** Gets the X spacing in pixels between vertical lines. */
  public int getSpacingX()
  {
    return spacingX;
  }

  /** Gets the Y offset in pixels of horizontal lines. */
  public int getOriginY()
  {
    return originY;
  }

  /** Gets the Y spacing in pixels between horizontal lines. */
  public int getSpacingY()
  {
    return spacingY;
  }

  @Override
  public int hashCode()
  {
    return spacingX * 1317 + spacingY + originX * 25571 + originY * 1298303;
  }

  /**
   * Draws the grid on the specified graphics with the given width and height.
   * 
   * @param g
   *            The graphics to which the grid has to be drawn.
   * @param width
   *            The width of the graphics rectangle on which grid lines reside.
   * @param height
   *            The height of the graphics rectangle on which grid lines reside.
   */
  public void paintGrid(Graphics g, final int width, final int height)
  {
    for (int x = originX; x < width; x += spacingX)
      g.drawLine(x, 0, x, height);

    for (int rows = originY; rows < height; rows += spacingY)
      g.drawLine(0, rows, width, rows);
  }

  /**
   * Appends grid configurations to the specified DOM node.
   * 
   * @param doc
   *            The parent document that creates configurations.
   * @param element
   *            The parent to which the grid properties have to be appended.
   */
  public void save(Document doc, Node element)
  {
    String[] names = attributeNames;
    XmlHelper.addInt(doc, element, names[3], this.originX);
    XmlHelper.addInt(doc, element, names[2], this.spacingX);
    XmlHelper.addInt(doc, element, names[4], this.originY);
    XmlHelper.addInt(doc, element, names[5], this.spacingY);
  }

  /**
   * Snaps the specified point to the grid.
   * 
   * @param point
   *            The point to be snapped; the result is stored in it.
   * @param centerX
   *            An X offset added to the grid origin.
   * @param centerY
   *            A Y offset added to the grid origin.
   */
  public void snapToGrid(Point point, int centerX, int centerY)
  {
    final int gridOffsetX = getSpacingX() / 2, gridOffsetY = getSpacingY() / 2;
    final int left = getOriginX() + centerX, top = getOriginY() + centerY;
    point.x = point.x - gridOffsetX + spacingX - (((point.x - gridOffsetX - left) % spacingX) + spacingX) % spacingX;
    point.y = point.y - gridOffsetY + spacingY - (((point.y - gridOffsetY - top) % spacingY) + spacingY) % spacingY;
  }

  private static char[] stringToChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 52;
    }
    return chars;
  }

  private static String decryptString(int seed, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 87;
          break;
        case 3:
          key = 64;
          break;
        case 4:
          key = 122;
          break;
        case 5:
          key = 59;
          break;
        default:
          key = 52;
          break;
      }
      chars[i] ^= seed ^ key;
    }
    return new String(chars).intern();
  }
}
