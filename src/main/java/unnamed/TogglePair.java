package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A toolbar that is filled from buttons, actions and components. A null entry
 * stands for a separator. The two flags say whether the toolbar can be
 * dragged off (floatable) and whether its buttons light up under the mouse
 * (rollover).
 */
public class TogglePair extends JToolBar {

    public TogglePair(ToggleFlag floatable, ToggleFlag rollover) {
        setFloatable(floatable.isOn());
        setRollover(rollover.isOn());
    }

    /**
     * Creates a toolbar separator, for callers that show and hide it later.
     *
     * @return a new separator
     */
    public static JToolBar.Separator create() {
        return new JToolBar.Separator();
    }

    /**
     * Adds buttons that report to a listener. A null entry adds a separator.
     *
     * @param buttons the buttons
     * @param listener the listener, or null
     */
    public void addButtons(AbstractButton[] buttons, ActionListener listener) {
        for (AbstractButton button : buttons) {
            if (button == null) {
                addSeparator();
                continue;
            }
            if (listener != null) {
                button.addActionListener(listener);
            }
            add(button);
        }
    }

    /**
     * Adds a button for each action and records the components that were
     * added, so that the caller can show and hide them together. A null entry
     * adds a separator.
     *
     * @param actions the actions
     * @param added receives the added buttons and separators
     */
    public void addActions(List<? extends Action> actions, Collection<? super JComponent> added) {
        for (Action action : actions) {
            JComponent component = action == null ? create() : createButton(action);
            add(component);
            added.add(component);
        }
    }

    /**
     * Replaces the content of the toolbar. An entry is an action, a component
     * or null for a separator.
     *
     * @param items the entries
     */
    public void setItems(Object[] items) {
        removeAll();
        for (Object item : items) {
            if (item == null) {
                addSeparator();
            }
            else if (item instanceof Action) {
                add(createButton((Action) item));
            }
            else {
                add((Component) item);
            }
        }
        revalidate();
        repaint();
    }

    public void setItems(List<?> items) {
        setItems(items.toArray());
    }

    // An action with a selected state gets a toggle button.
    private AbstractButton createButton(Action action) {
        if (action.getValue(Action.SELECTED_KEY) == null) {
            JButton button = createActionComponent(action);
            button.setAction(action);
            return button;
        }
        JToggleButton button = new JToggleButton(action);
        button.setHideActionText(true);
        button.setFocusable(false);
        return button;
    }
}
