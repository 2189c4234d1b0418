package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * A menu built from a list of entries, all reporting to one listener.
 * <p>
 * An entry is one of:
 * <ul>
 * <li>null: a separator;</li>
 * <li>a String: an item spec, {@code "text"} or {@code "text|command"} (without
 * a command the text is the command);</li>
 * <li>an Action: an item for the action (a check item if the action has a
 * selected state); the action handles it, not the listener;</li>
 * <li>a JMenu: a submenu, added as it is;</li>
 * <li>any other JMenuItem: added, and the listener is added to it;</li>
 * <li>any other Component (such as a {@link MenuSeparator}): added as it is;</li>
 * <li>an Object[] or an Iterable: its entries, in order.</li>
 * </ul>
 * Where all entries come as one String, the item specs are separated by line
 * breaks, and a line {@code "-"} is a separator.
 * <p>
 * Like {@link ActionMenuItem}, the menu is only shown in the window modes of
 * its mask; {@link #adjustValue} also passes the mode on to its entries.
 */
public class ActionMenu extends JMenu implements IntValueHolder {

    /** Separates the text of an item spec from its command. */
    static final char COMMAND_SEPARATOR = '|';
    /** Separates the item specs of a list spec. */
    static final String ITEM_SEPARATOR = "\n";
    /** An item spec that stands for a separator in a list spec. */
    static final String SEPARATOR_SPEC = "-";

    private int mask;
    private boolean masked;

    public ActionMenu(String text) {
        this(65535, text, (char) 0, null, false);
    }

    public ActionMenu(int mask, String text, char mnemonic, String tooltip, boolean disabled) {
        super(text);
        this.mask = mask;
        if (mnemonic != (char) 0) setMnemonic(mnemonic);
        if (tooltip != null) setToolTipText(tooltip);
        if (disabled) setEnabled(false);
    }

    public ActionMenu(int mask, String text, char mnemonic, String tooltip, boolean disabled,
            Object[] items, ActionListener listener) {
        this(mask, text, mnemonic, tooltip, disabled);
        addItems(this, items, listener);
    }

    public ActionMenu(int mask, String text, char mnemonic, String tooltip, boolean disabled,
            String items, ActionListener listener) {
        this(mask, text, mnemonic, tooltip, disabled, parseItems(items), listener);
    }

    /**
     * Creates a menu of radio items, one for each constant of an enum. The
     * action command of an item is the constant's id.
     */
    public <E extends Enum<E> & Identifiable> ActionMenu(int mask, String text, char mnemonic, String tooltip,
            boolean disabled, Class<E> type, E selected, ButtonGroup group, ActionListener listener) {
        this(mask, text, mnemonic, tooltip, disabled);
        for (E constant : type.getEnumConstants()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(constant.toString(), constant == selected);
            item.setActionCommand(constant.getID());
            group.add(item);
            addItem(item, listener);
        }
    }

    /**
     * Adds the entries to a popup menu, as the constructors add them to a menu.
     */
    public static void populate(JPopupMenu popup, Object[] items, ActionListener listener) {
        addItems(popup, items, listener);
    }

    /**
     * Adds an item made from an item spec.
     */
    public void addItem(String spec, ActionListener listener) {
        addItem(createItem(spec), listener);
    }

    /**
     * Adds an item or a component, and the listener to it if it is a button.
     */
    public void addItem(JComponent item, ActionListener listener) {
        add(item);
        if (listener != null && item instanceof JMenuItem && !(item instanceof JMenu)) {
            ((JMenuItem) item).addActionListener(listener);
        }
    }

    /**
     * Adds an item or a component, at the top of the menu if {@code first}.
     */
    public void addItem(JComponent item, ActionListener listener, boolean first) {
        addItem(item, listener);
        if (first) {
            getPopupMenu().remove(item);
            getPopupMenu().insert(item, 0);
        }
    }

    @Override
    public int getValue() {
        return mask;
    }

    @Override
    public void setValue(int mask) {
        this.mask = mask;
    }

    @Override
    public void adjustValue(int value) {
        masked = (value & mask) == 0;
        for (Component component : getMenuComponents()) {
            if (component instanceof IntValueHolder) {
                ((IntValueHolder) component).adjustValue(value);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return !masked && super.isEnabled();
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }

    /**
     * Makes an item from an item spec: {@code "text"} or
     * {@code "text|command"}.
     */
    static JMenuItem createItem(String spec) {
        if (spec == null) {
            spec = "";
        }
        int split = spec.indexOf(COMMAND_SEPARATOR);
        if (split < 0) {
            return new ActionMenuItem(spec);
        }
        return new ActionMenuItem(spec.substring(0, split), spec.substring(split + 1));
    }

    /**
     * Splits a list spec into its entries; a {@code "-"} line becomes null, a
     * separator.
     */
    static Object[] parseItems(String specs) {
        List<Object> items = new ArrayList<Object>();
        if (specs == null || specs.isEmpty()) {
            return items.toArray();
        }
        for (String spec : specs.split(ITEM_SEPARATOR)) {
            items.add(spec.equals(SEPARATOR_SPEC) ? null : spec);
        }
        return items.toArray();
    }

    /**
     * Adds the entries to a menu or a popup menu.
     */
    static void addItems(JComponent target, Object[] items, ActionListener listener) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            addEntry(target, item, listener);
        }
    }

    private static void addEntry(JComponent target, Object item, ActionListener listener) {
        if (item == null) {
            target.add(new JPopupMenu.Separator());
        }
        else if (item instanceof Object[]) {
            addItems(target, (Object[]) item, listener);
        }
        else if (item instanceof Iterable) {
            for (Object entry : (Iterable<?>) item) {
                addEntry(target, entry, listener);
            }
        }
        else if (item instanceof String) {
            addButton(target, createItem((String) item), listener);
        }
        else if (item instanceof Action) {
            Action action = (Action) item;
            target.add(action.getValue(Action.SELECTED_KEY) == null
                    ? new JMenuItem(action) : new JCheckBoxMenuItem(action));
        }
        else if (item instanceof JMenu) {
            target.add((JMenu) item);
        }
        else if (item instanceof JMenuItem) {
            addButton(target, (JMenuItem) item, listener);
        }
        else {
            target.add((Component) item);
        }
    }

    private static void addButton(JComponent target, JMenuItem item, ActionListener listener) {
        target.add(item);
        if (listener != null) {
            item.addActionListener(listener);
        }
    }
}
