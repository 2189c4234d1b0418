/*
 * Builds the panel that holds the sub-viewer components. It gives a single component back
 * directly, or puts the first two side by side in a split pane.
 */
package solsavo.viewer.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class ViewerGuiUtil
{
    public static JComponent createSubviewerPane(
        SubViewer[] subViewers, int count)
    {
        // Any count other than 1 uses exactly entries 0 and 1, so the array must then hold at
        // least two.
        if (count == 1)
            return subViewers[0].getComponent();
        final JPanel right, left;
        final JSplitPane pane;
        pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        pane.setDividerLocation(0.5);
        // A resize weight of 0.5 gives each side half of any extra width.
        pane.setResizeWeight(0.5);
        pane.setOneTouchExpandable(true);
        // Each component sits in the center of its own BorderLayout panel, so it fills its half of
        // the split.
        left = new JPanel(false);
        left.setLayout(new BorderLayout());
        left.add(subViewers[0].getComponent());
        pane.setLeftComponent(left);
        right = new JPanel(false);
        right.setLayout(new BorderLayout());
        right.add(subViewers[1].getComponent());
        pane.setRightComponent(right);
        return pane;
    }
}
