/*
 * Draws a small launch square beside a tree row's text label, plus either an arrow or, in null
 * mode, a filled inner square. It reads all of its state from the shared TreeRowComponent: the
 * label for font and colour, the row data for visibility and null mode, and the row's horizontal
 * position and highlight flag. Every size is scaled from the label's font height through Sizes.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;

/**
 * Panel for displaying a launch square with an arrow on the side of a label,
 * or a filled square in null mode. 
 */
@SuppressWarnings("serial")
class ArrowIconPanel extends JPanel {
	final TreeRowComponent row;

	ArrowIconPanel(TreeRowComponent treeRow) {
		row = treeRow;
		super();
	}
	
	/**
	 * Gets the foreground color (inherited from the text label). 
	 */
	@Override
	public Color getForeground() {
		return row.textLabel.getForeground();
	}
	
	/**
	 * Gets the preferred arrow size. 
	 */
	@Override
	public Dimension getPreferredSize() {
		if (!isVisible()) {
			return new Dimension(0, 0);
		}
		// A label's Graphics is null until the label can be displayed, so layout done before then
		// gives this icon no width.
		Graphics textGraphics = row.textLabel.getGraphics();
		if (textGraphics == null) { 
			return new Dimension(0, 0); 
		}
		textGraphics.setFont(row.textLabel.getFont());
		int fontHeight = textGraphics.getFontMetrics().getHeight();
		// The width is the launch square plus a narrow border, plus the arrowhead width only when
		// an arrow is drawn. The height is always one font height.
		int width = Sizes.getLaunchSquare(fontHeight) + Sizes.getNarrowBorder(fontHeight);
		if (!isNullMode()) {
			width += Sizes.getArrowHeadWidth(fontHeight);
		}
		return new Dimension(width, fontHeight);  
	}
	
	/**
	 * Decides if this projects to an arrow or to a square. 
	 */
	public boolean isNullMode() {
		// A row without data counts as arrow mode.
		return row.data != null && row.data.nullMode;
	}
	
	/**
	 * Decides if this should display anything. 
	 */
	@Override
	public boolean isVisible() {
		if (!super.isVisible()) {
			return false;
		}
		// A row whose data has a value source follows data.shown; any other row uses
		// defaultVisible. In both cases the panel must also be visible by the superclass.
		return (row.data != null && row.data.valueSource != null)? row.data.shown: row.defaultVisible;
	}
	
	/**
	 * Draws the button and arrow or square. 
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		int fontHeight = g.getFontMetrics().getHeight();
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int h = getHeight();
		int w = getWidth();
		int arrowHeadSize = Sizes.getArrowHeadWidth(fontHeight);
		int arrowShortSize = 3 * arrowHeadSize / 2;
		
		int emTxSize = Sizes.getThickEdge(fontHeight);
		int txSize = Sizes.getThinEdge(fontHeight);
		int emSize = Sizes.getNullSquare(fontHeight);
		int queryButtonSize = Sizes.getLaunchSquare(fontHeight);
		
		// For example, a thick edge of 3 gives a yOff of 0.5 and a thick edge of 2 gives 0.
		float yOff = emTxSize % 2 * 0.5f; // truncation increment
		float yLine = h / 2 + yOff;
		// On the left side the square is centred one border in from the left edge; otherwise it is
		// centred the same distance in from the right edge.
		float x = row.horzPosition == LabelHorzPosition.LEFT?
			(queryButtonSize/2F) + Sizes.getNarrowBorder(fontHeight):
			w - queryButtonSize/2F - Sizes.getNarrowBorder(fontHeight);
		
		ColorScheme3 cs = ColorScheme3.getInstance();
		g.setColor(row.highlighted? cs.getColor(Colors.VIEWER_BG): getBackground());
		g.fillRect((int) (x - queryButtonSize/2.0), (int) (yLine - queryButtonSize/2.0), queryButtonSize, queryButtonSize);		
		g2d.setColor(getForeground());
		PaintUtil.drawRect(g, (int) (x - queryButtonSize/2.0), (int) (yLine - queryButtonSize/2.0), queryButtonSize, queryButtonSize, txSize);		
		// Null mode stops after the filled inner square, so no arrow is drawn.
		if (isNullMode()) {
			g.setColor(getForeground());
			g.fillRect((int) (x - emSize / 2.0), (int) (yLine - emSize / 2.0), emSize, emSize);
			return;
		}
		// For example, an arrowhead width of 4 gives an arrowShortSize of 6, so the tip sits at
		// (w, yLine) and the base spans yLine±4 at w-6. The bar then runs from the square's centre
		// to that base.
		if (row.horzPosition == LabelHorzPosition.LEFT) {
			GeneralPath arrowHead = new GeneralPath();
			arrowHead.moveTo(w, yLine);
			arrowHead.lineTo(w - arrowShortSize, yLine - arrowHeadSize);
			arrowHead.lineTo(w - arrowShortSize, yLine + arrowHeadSize);
			arrowHead.closePath();
			g2d.fill(arrowHead);		
		
			Rectangle2D arrowLine = new Rectangle2D.Double(
					x, 
					yLine - emTxSize / 2F, 
					w - arrowShortSize - x, 
					emTxSize);
			g2d.fill(arrowLine);		
		}
		else {
			// In this branch the arrow points down to the bottom edge near the left side. A curve
			// bends from the square's centre down to the arrowhead's base.
			float x2 = arrowHeadSize + yOff;
			GeneralPath arrowHead = new GeneralPath();
			arrowHead.moveTo(x2, h);
			arrowHead.lineTo(x2 - arrowHeadSize, h - arrowShortSize);
			arrowHead.lineTo(x2 + arrowHeadSize, h - arrowShortSize);
			arrowHead.closePath();
			g2d.fill(arrowHead);		

			GeneralPath arrowLine = new GeneralPath();
			arrowLine.moveTo(x, yLine);
			// The control point's y is capped at both yLine and h minus twice arrowShortSize.
			int controlOff = (int) Math.min(h - 2 * arrowShortSize, yLine);
			arrowLine.curveTo(x2, controlOff, x2, controlOff, x2, h - arrowShortSize);
			Stroke oldStroke = g2d.getStroke();
			// The curve's stroke is 80% of the thick edge, but never thinner than one pixel.
			float adjustedThickStroke = Math.max(1, emTxSize * 0.8f);
			g2d.setStroke(new BasicStroke(adjustedThickStroke));
			g2d.draw(arrowLine);
			// The previous stroke is restored so that later drawing with this Graphics is not
			// thickened.
			g2d.setStroke(oldStroke);
		}
	}
	
}
