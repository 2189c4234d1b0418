package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A panel holding a combo box that takes its whole width.
 */
public class ComboBoxPanel extends JPanel {
    public ComboBoxPanel(JComboBox<?> comboBox) {
        super(new BorderLayout());
        setOpaque(false);
        add(comboBox, BorderLayout.CENTER);
    }
}
