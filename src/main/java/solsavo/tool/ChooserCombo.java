/*
 * Recent-items combo box holding a HistoryCombo reference, with preferred width fixed at thirty
 * character widths.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.RecentComboBox;

class ChooserCombo extends RecentComboBox
{
	final HistoryCombo chooser;
    ChooserCombo(HistoryCombo chooser, int maxLength,
                 int maxHistory, boolean hasFileButton,
                 String[] recentItems, String selectedItem)
    {
		super(maxLength, maxHistory, hasFileButton, recentItems, selectedItem);
		this.chooser = chooser;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// Height stays from super; an 8-pixel 'X' gives width 240.
		d.width = getFontMetrics(getFont()).charWidth('X') * 30;
		return d;
	}
}
