/*
 * Lays out the children of a DialogButton in rows, every button as wide as the widest JButton. The
 * caller sets the row count; each row but the last holds ceil(n/rows) buttons, and the last row
 * takes the rest. minimumLayoutSize sums widths per row and tallest heights per row.
 * preferredLayoutSize adds buttonGap between columns and rows. layoutContainer spreads any space
 * beyond the minimum size across the gaps.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * Lays out the buttons of a {@link DialogButton} in rows, evenly spaced and
 * all as wide as the widest button.
 */
class ButtonRowLayout implements LayoutManager {

	final DialogButton dialogButton;

	ButtonRowLayout(DialogButton dialogButton) {
		this.dialogButton = dialogButton;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void layoutContainer(Container parent) {
		// The minimum size, not the preferred one, is the baseline, so the gap padding that
		// preferredLayoutSize adds becomes part of horSpace and vertSpace here.
		Dimension prefSize = minimumLayoutSize(parent);
		Dimension actualSize = parent.getSize();
		int horSpace = actualSize.width - prefSize.width;
		if (horSpace < 0)
			horSpace = 0;
		int butWidth = maxButtonWidth();
		Component[] buttons = parent.getComponents();
		// Ceiling division: 5 buttons in 2 rows gives (5+1)/2 = 3 columns, so row 0 holds 3
		// buttons and the last row holds 2.
		int columns = (buttons.length + dialogButton.rows - 1) / dialogButton.rows;
		int yLoc;
		int rowIndex = 0;
		int vertSpace = actualSize.height - prefSize.height;
		if (vertSpace < 0)
			vertSpace = 0;
		vertSpace /= dialogButton.rows;
		// Each row gets an equal share of the spare height, and half a share goes above the first
		// row.
		yLoc = vertSpace / 2;
		for (int i = 0; i < dialogButton.rows; i++) {
			int butsInRow = Math.min(columns, buttons.length - rowIndex);
			if (i == dialogButton.rows - 1)
				butsInRow = buttons.length - rowIndex;
			double xGap = ((double)horSpace)/2;
			double xLoc = 0;
			// Two buttons sit at a quarter of the spare width with half of it between them, and
			// one button is centred. With three or more, the space is spread edge to edge: 120
			// spare pixels across 4 buttons gives a 40-pixel gap.
			if (butsInRow == 2) {
				xLoc += xGap/2;
			} else if (butsInRow == 1) {
				xLoc += xGap;
			} else {
				xGap = ((double)horSpace) / (butsInRow - 1);
			}
			int actHeight = 0;
			for (int j = 0; j < butsInRow; j++, rowIndex++) {
				buttons[rowIndex].setLocation((int)xLoc, yLoc);
				Dimension ps = buttons[rowIndex].getPreferredSize();
				ps.width = butWidth;
				buttons[rowIndex].setSize(ps);
				xLoc += ps.width + xGap;
				if (ps.height > actHeight)
					actHeight = ps.height;
			}
			yLoc += vertSpace + actHeight;
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Component[] buttons = parent.getComponents();
		Dimension min = new Dimension(0, 0);
		int butWidth = maxButtonWidth();
		int columns = (buttons.length + dialogButton.rows - 1) / dialogButton.rows;
		int actHeight = 0, actWidth = 0;
		for (int i = 0; i < buttons.length; i++) {
			Dimension ps = buttons[i].getPreferredSize();
			if (ps.height > actHeight)
				actHeight = ps.height;
			actWidth += butWidth;
			// A row closes after every columns-th button or at the last button, and then its
			// height and width are added in.
			if ((i + 1) % columns == 0 || i == buttons.length -1) {
				min.height += actHeight;
				if (actWidth > min.width)
					min.width = actWidth;
				actWidth = actHeight = 0;
			}
		}
		return min;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Component[] buttons = parent.getComponents();
		Dimension pref = minimumLayoutSize(parent);
		int columns = (buttons.length + dialogButton.rows - 1) / dialogButton.rows;
		pref.width += dialogButton.outer.buttonGap * (columns - 1);
		pref.height += dialogButton.outer.buttonGap * (dialogButton.rows - 1);
		return pref;
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	private int maxButtonWidth() {
		int maxWidth = 0;
		// This scans the DialogButton's own children and skips any that are not JButtons.
		Component[] components = dialogButton.getComponents();
		for (Component component : components) {
			if (component instanceof JButton) {
				Dimension ps = component.getPreferredSize();
				if (ps.width > maxWidth)
					maxWidth = ps.width;
			}
		}
		return maxWidth;
	}
}
