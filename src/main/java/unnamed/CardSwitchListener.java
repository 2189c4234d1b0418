package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Item listener that synchronizes a {@link JComboBox} with a {@link CardLayout}-based panel.
 * <p>
 * When an item is selected it shows the matching card and
 * calls {@link #onCardChanged()}.
 */
public class CardSwitchListener implements ItemListener {
    /**
     * Creates a {@code CardSwitchListener} for handling combo box and panel synchronization.
     *
     * @param debugPanel  the parent debug panel instance
     * @param panel     the panel that holds the card layout
     * @param cardLayout the layout used to switch visible cards
     */
    CardSwitchListener(DebugPanel debugPanel, JPanel panel, CardLayout cardLayout) {
        this.debugPanel = debugPanel;
        this.panel = panel;

        this.cardLayout = cardLayout;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        JComboBox<?> comboBox = (JComboBox<?>) e.getSource();
        String key = ComponentUtil.getSelectedText(comboBox);
        cardLayout.show(panel, key);
        onCardChanged();
    }

    /** Invoked after the card has changed. */
    public void onCardChanged() {
    }

    private final CardLayout cardLayout;
    private final JPanel panel;
    final DebugPanel debugPanel;
}
