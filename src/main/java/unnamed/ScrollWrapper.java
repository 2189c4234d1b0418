package unnamed;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane showing a list.
 */
public class ScrollWrapper extends JScrollPane {
    public ScrollWrapper(JList<?> list) {
        super(list);
    }
}
