package solsavo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import unnamed.ColorScheme3;

/**
 * Drawing helpers shared by the viewers and icons: theme colours, selection
 * marks and fitting a font to a box.
 */
public final class Drawing {

    private Drawing() {
    }

    /**
     * @param key the colour of the scheme
     * @return the colour of the current theme
     */
    public static Color getColor(Colors key) {
        return ColorScheme3.getInstance().getColor(key);
    }

    /**
     * Adapts a colour chosen for a light background to the current theme:
     * in a dark theme its brightness is inverted, hue and saturation kept.
     *
     * @param color the colour for a light theme
     * @return the colour to paint with
     */
    public static Color convertForTheme(Color color) {
        if (color == null || !ColorScheme3.getInstance().isDark()) {
            return color;
        }
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        Color converted = Color.getHSBColor(hsb[0], hsb[1], 1f - hsb[2]);
        return new Color(converted.getRed(), converted.getGreen(), converted.getBlue(), color.getAlpha());
    }

    /**
     * Draws the dashed outline of a selection; does nothing without a rectangle.
     *
     * @param g the graphics to draw with
     * @param rect the selected area, or null
     * @param thickness the line width
     */
    public static void drawSelectionRect(Graphics2D g, Rectangle2D.Double rect, int thickness) {
        if (rect == null) {
            return;
        }
        float width = Math.max(1, thickness);
        Stroke savedStroke = g.getStroke();
        Paint savedPaint = g.getPaint();
        g.setColor(getColor(Colors.FG));
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                new float[] { width * 2, width * 2 }, 0f));
        g.draw(rect);
        g.setStroke(savedStroke);
        g.setPaint(savedPaint);
    }

    /**
     * @param diameter the size of a drawn shape
     * @return the outline width that suits the size, at least 1
     */
    public static int getLineWidth(int diameter) {
        return Math.max(1, Math.round(diameter / 16f));
    }

    private static Color contrastColor(Paint paint) {
        if (!(paint instanceof Color)) {
            return getColor(Colors.FG);
        }
        Color c = (Color) paint;
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        return hsb[2] >= 0.5f ? Color.BLACK : Color.WHITE;
    }

    /**
     * Draws the font size mark (a short and a tall bar) in the lower right
     * part of a swatch.
     *
     * @param g the graphics to draw with
     * @param rect the swatch
     * @param paint the swatch fill, the mark is drawn in its contrast colour
     * @param diameter the size of the swatch
     */
    public static void drawFontSizeIndicator(Graphics2D g, Rectangle2D.Float rect, Paint paint, int diameter) {
        Stroke savedStroke = g.getStroke();
        Paint savedPaint = g.getPaint();
        g.setColor(contrastColor(paint));
        g.setStroke(new BasicStroke(getLineWidth(diameter)));
        double bottom = rect.getMaxY() - rect.getHeight() / 5;
        double smallX = rect.getX() + rect.getWidth() * 0.55;
        double largeX = rect.getX() + rect.getWidth() * 0.75;
        g.draw(new Line2D.Double(smallX, bottom, smallX, bottom - rect.getHeight() * 0.25));
        g.draw(new Line2D.Double(largeX, bottom, largeX, bottom - rect.getHeight() * 0.5));
        g.setStroke(savedStroke);
        g.setPaint(savedPaint);
    }

    /**
     * Scales a font so that the text fits a box.
     *
     * @param font the font to scale
     * @param text the text to fit
     * @param maxWidth the widest the text may be
     * @param maxHeight the tallest the text may be
     * @param g the graphics the text is drawn with
     * @return the font of the largest size that fits
     */
    public static Font scaleFontToFit(Font font, String text, double maxWidth, double maxHeight, Graphics2D g) {
        FontMetrics fm = g.getFontMetrics(font);
        double width = text == null || text.isEmpty() ? 0 : fm.stringWidth(text);
        double height = fm.getAscent() + fm.getDescent();
        double scale = height > 0 ? maxHeight / height : 1;
        if (width > 0) {
            scale = Math.min(scale, maxWidth / width);
        }
        if (scale <= 0 || Double.isNaN(scale) || Double.isInfinite(scale)) {
            return font;
        }
        return font.deriveFont((float) (font.getSize2D() * scale));
    }
}
