package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane showing a list.
 */
public class ScrollWrapper extends JScrollPane {
    public ScrollWrapper(JList<?> list) {
        super(list);
    }

    /**
     * @param rows the number of rows of the list shown without scrolling
     * @param minimumRows the number of rows shown when the scroll pane has its minimum size
     */
    public ScrollWrapper(JList<?> list, int rows, int minimumRows) {
        super(list);
        list.setVisibleRowCount(minimumRows);
        Dimension minimum = list.getPreferredScrollableViewportSize();
        list.setVisibleRowCount(rows);
        Insets insets = getInsets();
        setMinimumSize(new Dimension(minimum.width + insets.left + insets.right,
                minimum.height + insets.top + insets.bottom));
    }
}
