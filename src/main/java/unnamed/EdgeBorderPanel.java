package unnamed;

import javax.swing.JPanel;

import solsavo.viewer.Sizes;

/**
 * Convenience panel for displaying borders around content.
 */
@SuppressWarnings("serial")
class EdgeBorderPanel extends JPanel {
	final DebugViewer viewer;
	
	EdgeBorderPanel(DebugViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Overridden to adjust the border to the latest color scheme and edge size. 
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		int edgeSize = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
		setBorder(ColorScheme3.getInstance().getEdgeBorder(edgeSize));
	}
}
