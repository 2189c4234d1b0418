package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A small arrow button that drops down a list of numbered choices and tells a
 * listener which one was picked.
 */
public class DropdownButton extends BasicArrowButton {
    /** How many choices the list offers. */
    static final int CHOICES = 10;

    /** Told which choice was picked. */
    @FunctionalInterface
    public interface Listener {
        void choiceMade(Event event);
    }

    /** The choice that was picked. */
    public static class Event {
        private final int index;

        Event(int index) {
            this.index = index;
        }

        /** The choice, counted from 0. */
        public int getIndex() {
            return index;
        }
    }

    private final Listener listener;

    DropdownButton(Listener listener, boolean focusable) {
        super(SOUTH);
        this.listener = listener;
        setFocusable(focusable);
        addActionListener(this::showChoices);
    }

    /**
     * Makes the button.
     * @param listener told which choice was picked.
     * @param focusable whether the button takes the focus.
     */
    public static JButton create(Listener listener, boolean focusable) {
        return new DropdownButton(listener, focusable);
    }

    private void showChoices(ActionEvent event) {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < CHOICES; i++) {
            final int index = i;
            JMenuItem item = new JMenuItem(String.valueOf(i + 1));
            item.addActionListener(e -> listener.choiceMade(new Event(index)));
            menu.add(item);
        }
        menu.show(this, 0, getHeight());
    }
}
