package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import solsavo.viewer.LabelHorzPosition;

/**
 * Panel for content of a data/handler node. 
 * This is the component that visually represents the underlying data. 
 */
@SuppressWarnings("serial")
class CombinedLabelPanel extends JPanel {
	final TreeRowComponent row;
	
	CombinedLabelPanel(TreeRowComponent treeRow) {
		row = treeRow;
		super();
	}	
	
	/**
	 * Lays out children. 
	 */
	@Override
	public void doLayout() {
		Insets insets = getInsets();
		int cellWidth = getWidth();
		Dimension textSize = row.textLabel.getPreferredSize();
		Dimension arrowSize = row.arrowIcon.getPreferredSize();
		row.textLabel.setSize(textSize);
		row.arrowIcon.setSize(arrowSize);
		if (row.horzPosition == LabelHorzPosition.LEFT) {
			row.arrowIcon.setLocation(cellWidth - insets.right - arrowSize.width, insets.top);
			row.textLabel.setLocation(cellWidth - insets.right - arrowSize.width - textSize.width, 0);
		}
		else {
			row.arrowIcon.setLocation(insets.left, insets.top);
			row.textLabel.setLocation(insets.left + arrowSize.width, 0);
		}
	}
	
	/**
	 * Gets the preferred size: the arrow and text widths combined, at the height of the text label. 
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension textSize = row.textLabel.getPreferredSize();
		Dimension arrowSize = row.arrowIcon.getPreferredSize();
		return new Dimension(arrowSize.width + textSize.width, textSize.height);
	}
	
	/**
	 * Gets the current tooltip from the row's data. 
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		if (row.data.tooltip == null) {
			return null;
		}
		return row.data.tooltip.getText();
	}
	
	/**
	 * Overridden to be opaque only if the owning row is opaque. 
	 */
	@Override
	public boolean isOpaque() {
		return row.isOpaque();
	}
	
	/**
	 * Uses the background color of the viewer. 
	 */
	@Override
	public Color getBackground() {
		return row.owner.getBackground();
	}

}
