package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A presentation of a value as a row (or column) of elements, each a box with its text and its
 * index below it; the index expressions point at their elements. Subclasses read the elements.
 */
abstract class BasicPresentationListView extends PresentationView<PresentationView.Settings> {

    /** One element as it is drawn. */
    static class ElementData {
        final String text;
        final boolean used;

        ElementData(String text, boolean used) {
            this.text = text;
            this.used = used;
        }
    }

    /** The elements of the last update, null before the first. */
    volatile ElementIndexState state;
    private JPanel picture;

    BasicPresentationListView(ViewerCreateData data, int flags) {
        super(data, flags, 1);
    }

    /**
     * Reads the elements of the value.
     *
     * @param value the value shown
     * @param indexExpressions the index expressions of the viewer, or null
     * @param data how the update runs
     * @param context the debug context to read in
     * @return the elements and the indexes pointing at them
     * @throws ViewerException if the value cannot be read
     */
    abstract ElementIndexState readState(Value value, String indexExpressions, ViewerUpdateData data,
            DebugContext context) throws ViewerException;

    /** Reads the value's elements; the errors of the reading are the view's error. */
    public void updateState(ViewerValueData valueData, ViewerUpdateData data, DebugContext context)
            throws ViewerException {
        setError(null);
        state = readState(valueData.getValue(), valueData.getIndexExpressions(), data, context);
    }

    @Override
    protected Settings createGlobalSettings() {
        return new Settings();
    }

    @Override
    protected Settings getSettingsCopy(Settings settings) {
        return settings.getCopy();
    }

    @Override
    public String getViewName() {
        return "Presentation";
    }

    @Override
    public void updateGui() {
        super.updateGui();
        configure();
    }

    @Override
    public void configure() {
        JPanel panel = picture;
        ElementIndexState shown = state;
        if (panel == null || shown == null) {
            return;
        }
        FontMetrics fm = panel.getFontMetrics(scaleFont(panel.getFont()));
        int cell = cellWidth(fm);
        int count = shown.endIndex - shown.startIndex;
        int across = Math.max(1, count) * cell + 2 * fm.getHeight();
        int down = 4 * fm.getHeight();
        panel.setPreferredSize(showVertical() ? new Dimension(down + cell, across) : new Dimension(across, down));
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public JPanel createGui() {
        picture = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintElements((Graphics2D) g, this);
            }
        };
        picture.setOpaque(false);
        return picture;
    }

    private int cellWidth(FontMetrics fm) {
        return fm.charWidth('0') * Math.max(2, getElementChars() / 4) + fm.getHeight();
    }

    /** Draws each element as a box with its text, its index below it and the index expressions at it. */
    void paintElements(Graphics2D g, JPanel panel) {
        ElementIndexState shown = state;
        if (shown == null) {
            return;
        }
        g.setFont(scaleFont(panel.getFont()));
        FontMetrics fm = g.getFontMetrics();
        int cell = cellWidth(fm);
        int line = fm.getHeight();
        for (int i = shown.startIndex; i < shown.endIndex; i++) {
            ElementData element = shown.elements[i - shown.startIndex];
            int step = (showReversed() ? shown.endIndex - 1 - i : i - shown.startIndex) * cell + line;
            int x = showVertical() ? line : step;
            int y = showVertical() ? step : line;
            g.setColor(Drawing.getColor(element.used ? Colors.FG : Colors.OUTLINE));
            g.drawRect(x, y, cell, line);
            String text = element.text == null ? "" : element.text;
            while (!text.isEmpty() && fm.stringWidth(text) > cell - 4) {
                text = text.substring(0, text.length() - 1);
            }
            g.drawString(text, x + 2, y + fm.getAscent());
            StringBuilder label = new StringBuilder(String.valueOf(i));
            if (shown.indexes != null) {
                for (IndexItem item : shown.indexes) {
                    if (item.value == i) {
                        label.append(' ').append(item.getExpression());
                    }
                }
            }
            g.setColor(Drawing.getColor(Colors.FG));
            g.drawString(label.toString(), showVertical() ? x + cell + 4 : x + 2,
                    showVertical() ? y + fm.getAscent() : y + line + fm.getAscent());
        }
    }
}
