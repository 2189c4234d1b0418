package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A block of buttons of a {@link FormPanel}, laid out by {@link ButtonRowLayout}.
 * The action command of each button is its label.
 */
public class DialogButton extends JPanel {
    /**
     * Separates the button labels in the labels string.
     */
    static final String SEPARATOR = "|";

    /**
     * The form that holds the buttons.
     */
    final FormPanel outer;
    /**
     * The number of button rows.
     */
    int rows;
    private final ActionListener listener;
    private final String defaultLabel;

    /**
     * @param labels the button labels, separated by {@link #SEPARATOR}
     * @param defaultLabel the label of the default button of the window, or null
     * @param rows the number of button rows
     */
    DialogButton(FormPanel outer, String labels, String defaultLabel, int rows, ActionListener listener) {
        super(null);
        this.outer = outer;
        this.rows = Math.max(1, rows);
        this.listener = listener;
        this.defaultLabel = defaultLabel;
        setLayout(new ButtonRowLayout(this));
        setOpaque(false);
        for (String label : splitLabels(labels)) {
            addButton(label);
        }
    }

    static String[] splitLabels(String labels) {
        // labels the program keeps hidden come as null: one unnamed button
        return (labels == null ? "" : labels).split("\\Q" + SEPARATOR + "\\E");
    }

    /**
     * Adds a button at the end.
     */
    public JButton addButton(String label) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        add(button);
        return button;
    }

    /**
     * @return the button with the given action command, or null; a hidden (null) command
     *         names the unnamed button that a hidden label makes
     */
    public JButton getButton(String command) {
        String wanted = command == null ? "" : command;
        for (Component component : getComponents()) {
            if (component instanceof JButton button && wanted.equals(button.getActionCommand())) {
                return button;
            }
        }
        return null;
    }

    /**
     * Enables or disables all buttons.
     */
    public void setSelectionEnabled(boolean enabled) {
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Makes the button with the default label the default button of the window.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        JRootPane rootPane = getRootPane();
        if (defaultLabel != null && rootPane != null) {
            JButton button = getButton(defaultLabel);
            if (button != null) {
                rootPane.setDefaultButton(button);
            }
        }
    }
}
