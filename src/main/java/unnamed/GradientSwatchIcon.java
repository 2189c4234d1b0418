/*
 * Paints a square accent-gradient swatch centered in the given area, outlines it, then passes it
 * to Drawing for a font-size indicator. The gradient paint lives in static fields and is rebuilt
 * only when the color scheme's theme id changes, so every instance shares one paint.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

//------------------------------

public class GradientSwatchIcon extends AutosizedIcon {

//------------------------------

private static int     cacheId = -1;
private static Paint   cachedPaint ;

//------------------------------

public GradientSwatchIcon() {
	}

//------------------------------

@Override
public void paintImage(Graphics2D g, int width, int height) {
	int diameter = Math.min(width, height);

	if (diameter < 4)
		return;

	ColorScheme3 cs = ColorScheme3.getInstance();

	int id = cs.getThemeId();
	if (id != cacheId) {
		cacheId = id;
		// The gradient runs from one fifth to four fifths of the side: diameter 20 gives points
		// (4,4) and (16,16).
		cachedPaint = cs.createGradientPaint(0.0F, 0.0F, 1.0F,
		                             cs.getAccent(),
		                             diameter / (float) 5, diameter / (float) 5,
		                             diameter - (diameter / (float) 5), diameter - (diameter / (float) 5));
		}
	Paint paint = cachedPaint;
	// Centering example: width 30 and height 20 give diameter 20, so x is 5 and y is 0.
	int x = (width - diameter) / 2;
	int y = (height - diameter) / 2;

	int lineWidth = Drawing.getLineWidth(diameter);
	float halfStroke = lineWidth / (float) 2;

	g.setPaint(paint);
	// Insetting by half the stroke keeps the outline inside the square: diameter 20 with line
	// width 2 gives a rect at x+1 that is 18 wide.
	Rectangle2D.Float rect = new Rectangle2D.Float(x + halfStroke, y + halfStroke, diameter - lineWidth, diameter - lineWidth);
	g.fill(rect);

	BasicStroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f);
	g.setStroke(stroke);

	Composite savedComposite = null;

	// Inverted or high-contrast schemes erase the border with the Clear composite instead of
	// drawing black; the composite is put back after the draw.
	if (cs.isInverted() || cs.isHighContrast()) {
		savedComposite = g.getComposite();
		g.setComposite(AlphaComposite.Clear);
		}
	else
		g.setColor(cs.getColor(Colors.BLACK));

	g.draw(rect);

	if (savedComposite != null) {
		g.setComposite(savedComposite);
		}

	Drawing.drawFontSizeIndicator(g, rect, cachedPaint, diameter);
	}

//------------------------------
	}
