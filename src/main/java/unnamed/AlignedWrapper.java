package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Holds a component at the top of the space it is given, at its preferred height and the full
 * width, so that a form row that grows taller does not stretch it.
 */
public class AlignedWrapper extends JPanel {
    public AlignedWrapper(Component component) {
        super(new BorderLayout(), false);
        setOpaque(false);
        add(component, BorderLayout.NORTH);
    }
}
