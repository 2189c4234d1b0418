/*
 * Adds next and previous selection movement to a list panel backed by a ConsoleView model.
 * searchSelect scans an index range forward or backward, skips unselectable rows and selects the
 * first row whose item has options. With wrap on, it wraps around the item count at most once.
 * moveSelection and selectFrom work out where that scan starts.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class NavigableListPanel extends JPanel implements Panel {

	public boolean moveToPrevious() {
		ConsoleView console = getModel();
		int count = console.getCount();
		if (count == 0)
			return false;
		// Only the last row is tried; a null item means nothing gets selected and the method
		// reports false.
		DisplayOptions options = console.getItem(count - 1, false);
		if (options != null) {
			ViewUtils.ensureVisible(this);
			options.setSelected(false);
			return true;
		}
		return false;
	}

	public void selectFrom(int start) {
		searchSelect(start, getModel().getCount(), false, false);
	}

	public boolean searchSelect(int start, int end, boolean wrap, boolean reverse) {
		ConsoleView console = getModel();
		boolean wrapped = false;
		int count = console.getCount();
		int found = -1;
		// Without wrap the loop is bounded by start and end. With wrap the condition stays true,
		// and the loop ends only on a successful select or on a second crossing of the list
		// boundary.
		for (int idx = wrap ? start : (reverse ? end - 1 : start);
			 wrap || (reverse? idx >= start : idx < end);
			 idx += (reverse ? -1 : 1)) {
			if (wrap && (reverse ? (idx < 0) : (idx >= count))) {
				if (wrapped)
					break;
				wrapped = true;
				idx = reverse ? count - 1 : 0;
			}
			if (!console.isSelectable(idx))
				continue;
			// Remembers the first selectable row, so the anchor still moves there when no row
			// yields options.
			if (found == -1)
				found = idx;
			DisplayOptions options = console.getItem(idx, true);
			if (options != null) {
				ViewUtils.ensureVisible(this);
				options.setSelected(false);
				return true;
			}
		}
		if (found >= 0) {
			console.setAnchor(found);
			ViewUtils.ensureVisible(this);
		}
		return false;
	}

	@Override
	public void moveSelection(boolean reverse) {
		ConsoleView console = getModel();
		int count = console.getCount();
		if (count == 0) {
			console.clearSelection();
			return;
		}
		int selected = console.getSelectedIndex();
		// Starts one step past the current selection. With 5 items, selection 4 and forward
		// motion, idx starts at 5 and wraps to 0. With no selection, the start is count or -1, so
		// the first step wraps to the near end. The end argument is ignored once wrap is on.
		if (!searchSelect(
				selected >= 0 ? selected + (reverse ? -1 : 1) : (reverse ? -1 : count),
				0, true, reverse))
			console.clearSelection();
	}

}
