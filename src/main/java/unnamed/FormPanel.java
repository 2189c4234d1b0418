package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that lays out its components in rows on a {@link GridBagLayout}.
 * Each component is added with a word of layout flags:
 * <ul>
 * <li>{@link #END_ROW} (1): the component is the last one of its row;</li>
 * <li>{@link #FILL_X} (2), {@link #FILL_Y} (4): the component fills its cell horizontally / vertically;</li>
 * <li>{@link #GROW_X} (8), {@link #GROW_Y} (16): the column / row of the component takes extra space;</li>
 * <li>{@link #PAD_X} (32), {@link #PAD_Y} (64): the component is made one gap wider / taller, and its
 * column / row takes extra space too (the main content of a form: lists, text areas, messages);</li>
 * <li>{@link #GAP_LEFT} (128), {@link #GAP_RIGHT} (256), {@link #GAP_TOP} (512), {@link #GAP_BOTTOM} (1024):
 * a gap on that side of the component;</li>
 * <li>{@link #INDENT} (2048): the component is indented;</li>
 * <li>{@link #NORTH} (4096), {@link #SOUTH} (8192), {@link #EAST} (16384), {@link #WEST} (32768):
 * where a component that does not fill its cell sits in it (centered by default).</li>
 * </ul>
 * The layout is live: a component takes its place as soon as it is added.
 */
public class FormPanel extends JPanel {
    private static final int END_ROW = 1;
    private static final int FILL_X = 2;
    private static final int FILL_Y = 4;
    private static final int GROW_X = 8;
    private static final int GROW_Y = 16;
    private static final int PAD_X = 32;
    private static final int PAD_Y = 64;
    private static final int GAP_LEFT = 128;
    private static final int GAP_RIGHT = 256;
    private static final int GAP_TOP = 512;
    private static final int GAP_BOTTOM = 1024;
    private static final int INDENT = 2048;
    private static final int NORTH = 4096;
    private static final int SOUTH = 8192;
    private static final int EAST = 16384;
    private static final int WEST = 32768;

    /**
     * The gap between components, in pixels.
     */
    private final int gap;
    /**
     * The gap between the buttons of a {@link DialogButton}, in pixels.
     */
    int buttonGap;
    private final GridBagLayout layout = new GridBagLayout();
    /**
     * The number of rows that the next components span.
     */
    private int rowSpan = 1;
    /**
     * The component added last and its constraints.
     */
    private Component lastComponent;
    private GridBagConstraints lastConstraints;

    public FormPanel() {
        this(1.0);
    }

    /**
     * @param spacing scale of the gaps between components (1 for the standard gap)
     */
    public FormPanel(double spacing) {
        setLayout(layout);
        gap = (int) Math.round(standardGap() * spacing);
        buttonGap = gap;
    }

    private static int standardGap() {
        Font font = UIManager.getFont("Label.font");
        return font == null ? 6 : Math.max(2, font.getSize() / 2);
    }

    /**
     * Adds a component at the next place of the current row.
     * @param flags the layout flags
     * @return the component
     */
    @Override
    public Component add(Component component, int flags) {
        return place(component, flags, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1);
    }

    /**
     * Adds a component that spans several columns.
     */
    public Component addComponent(Component component, int flags, int columns) {
        return place(component, flags, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, columns);
    }

    /**
     * Adds a component in the given column and row.
     */
    public Component placeAt(Component component, int flags, int column, int row) {
        return place(component, flags, column, row, 1);
    }

    private Component place(Component component, int flags, int column, int row, int columns) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = (flags & END_ROW) != 0 ? GridBagConstraints.REMAINDER : columns;
        c.gridheight = rowSpan;
        boolean fillX = (flags & FILL_X) != 0;
        boolean fillY = (flags & FILL_Y) != 0;
        c.fill = fillX && fillY ? GridBagConstraints.BOTH
                : fillX ? GridBagConstraints.HORIZONTAL
                : fillY ? GridBagConstraints.VERTICAL
                : GridBagConstraints.NONE;
        c.weightx = (flags & (GROW_X | PAD_X)) != 0 ? 1 : 0;
        c.weighty = (flags & (GROW_Y | PAD_Y)) != 0 ? 1 : 0;
        c.ipadx = (flags & PAD_X) != 0 ? gap : 0;
        c.ipady = (flags & PAD_Y) != 0 ? gap : 0;
        c.insets = new Insets((flags & GAP_TOP) != 0 ? gap : 0,
                ((flags & GAP_LEFT) != 0 ? gap : 0) + ((flags & INDENT) != 0 ? 3 * gap : 0),
                (flags & GAP_BOTTOM) != 0 ? gap : 0,
                (flags & GAP_RIGHT) != 0 ? gap : 0);
        c.anchor = anchor(flags);
        super.add(component, c);
        lastComponent = component;
        lastConstraints = c;
        return component;
    }

    private static int anchor(int flags) {
        boolean north = (flags & NORTH) != 0;
        boolean south = (flags & SOUTH) != 0;
        boolean east = (flags & EAST) != 0;
        boolean west = (flags & WEST) != 0;
        if (north) {
            return west ? GridBagConstraints.NORTHWEST : east ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTH;
        }
        if (south) {
            return west ? GridBagConstraints.SOUTHWEST : east ? GridBagConstraints.SOUTHEAST : GridBagConstraints.SOUTH;
        }
        return west ? GridBagConstraints.WEST : east ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
    }

    /**
     * Sets the number of rows that the components added next span.
     */
    public void setRowSpan(int rows) {
        rowSpan = rows;
    }

    /**
     * Adds a label.
     */
    public JLabel addLabel(String text, int flags) {
        JLabel label = new JLabel(text);
        add(label, flags);
        return label;
    }

    /**
     * Adds an unselected or selected check box.
     */
    public JCheckBox addCheckBox(String text, int flags, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box, flags);
        return box;
    }

    /**
     * Adds an empty gap.
     */
    public void addGap(int flags) {
        add(new JPanel(false), flags);
    }

    /**
     * Adds a single button.
     * @return the button, whose action command is its label
     */
    public JButton addButton(String label, int flags, ActionListener listener) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        add(button, flags);
        return button;
    }

    /**
     * Adds a row of buttons.
     * @param labels the button labels, separated by {@link DialogButton#SEPARATOR}
     * @param defaultLabel the label of the default button of the window, or null
     * @return the button row
     */
    public DialogButton addButton(String labels, String defaultLabel, int flags, ActionListener listener) {
        DialogButton buttons = new DialogButton(this, labels, defaultLabel, 1, listener);
        add(buttons, flags);
        return buttons;
    }

    /**
     * Adds a block of buttons laid out in the given number of columns.
     * @param labels the button labels, separated by {@link DialogButton#SEPARATOR}
     * @return the button block
     */
    public DialogButton addButtonBar(String labels, int columns, ActionListener listener, int flags) {
        int count = DialogButton.splitLabels(labels).length;
        DialogButton buttons = new DialogButton(this, labels, null, (count + columns - 1) / columns, listener);
        add(buttons, flags);
        return buttons;
    }

    /**
     * Ends the current row, if a component has been added to it.
     */
    public void finishLayout() {
        if (lastComponent != null && lastComponent.getParent() == this
                && lastConstraints.gridwidth != GridBagConstraints.REMAINDER) {
            lastConstraints.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(lastComponent, lastConstraints);
            revalidate();
        }
    }
}
