/*
 * Recent-items box that HistoryCombo builds with unbounded length and ten history entries, keeping
 * its owner.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.RecentComboBox;

class HistoryComboBox extends RecentComboBox
{
	final HistoryCombo combo;
    HistoryComboBox(HistoryCombo combo, int maxLength,
                    int maxHistory, boolean hasFileButton,
                    String[] recentItems, String selectedItem)
    {
		super(maxLength, maxHistory, hasFileButton, recentItems, selectedItem);
		this.combo = combo;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// Width becomes thirty 'X' widths, e.g. 240 for 8-pixel glyphs; height is inherited.
		d.width = getFontMetrics(getFont()).charWidth('X') * 30;
		return d;
	}
}
