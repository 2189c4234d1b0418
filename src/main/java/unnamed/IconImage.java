package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.GIconData;

/**
 * A window icon. The icon of a {@link ComponentType} is a blank
 * placeholder, since its image is not part of the program; the icon of a
 * {@link GIconData} is drawn from the data's paints and text.
 */
public final class IconImage extends AutosizedIcon {
    private final GIconData data;

    private IconImage(GIconData data) {
        this.data = data;
    }

    /**
     * Creates the icon of a kind of window.
     *
     * @param type the kind of window
     * @param name a name for the icon; not used here
     * @return the icon
     */
    public static IconImage create(ComponentType type, String name) {
        return new IconImage(null);
    }

    /**
     * Creates an icon drawn from icon data.
     *
     * @param data the paints and text of the icon
     * @param name a name for the icon; not used here
     * @return the icon
     */
    public static IconImage create(GIconData data, String name) {
        return new IconImage(data);
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        if (data == null) {
            return;
        }

        int size = Math.min(width, height);
        Paint background = data.getBackgroundPaint(0, 0, size);
        if (background != null) {
            g.setPaint(background);
            g.fillRect(0, 0, width, height);
        }

        Paint border = data.getBorderPaint(0, 0, size);
        if (border != null) {
            int lineWidth = Math.max(1, size / 16);
            g.setPaint(border);
            g.setStroke(new BasicStroke(lineWidth));
            g.draw(new Rectangle2D.Float(lineWidth / 2f, lineWidth / 2f, width - lineWidth, height - lineWidth));
        }

        String text = data.getText();
        if (text != null && !text.isEmpty()) {
            g.setFont(new Font(Font.DIALOG, Font.BOLD, Math.max(1, size / 2)));
            FontMetrics fm = g.getFontMetrics();
            g.setColor(ColorScheme3.getInstance().getColor(Colors.FG));
            g.drawString(text, (width - fm.stringWidth(text)) / 2,
                    (height - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
