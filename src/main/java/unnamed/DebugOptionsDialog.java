/*
 * Builds a dialog whose controls push each change straight into the given DebugPanel2: a
 * display-mode combo, a safety-level combo, a reload checkbox and a button that hides the dialog.
 * Each combo lists its enum's labels and starts on the panel's current choice. Picking a label
 * finds the constant with that label and hands it to the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import solsavo.tool.SolsaVoDialog;

/**
 * The debugger options of the debugger panel: how values are shown, how careful
 * evaluation is, and whether the session reloads changed classes. Changes go to
 * the panel at once.
 */
class DebugOptionsDialog extends SolsaVoDialog {
    final JComboBox<String> displayCombo;
    final JComboBox<String> safetyCombo;
    private final JCheckBox reloadBox;

    DebugOptionsDialog(DebugPanel2 panel, ActionListener controller) {
        // The controller serves as the dialog's parent, so it must be a Component or this cast
        // throws ClassCastException.
        super((Component) controller);
        JPanel fields = new JPanel(new GridLayout(0, 1));
        this.displayCombo = new JComboBox<>();
        for (DisplayMode mode : DisplayMode.values()) {
            this.displayCombo.addItem(mode.getLabel());
        }
        // The selection is set before the listener is added, so this initial choice is not sent
        // back to the panel.
        this.displayCombo.setSelectedItem(panel.getDisplayMode().getLabel());
        this.displayCombo.addActionListener(event -> {
            for (DisplayMode mode : DisplayMode.values()) {
                // Matching is by label, so if two constants shared a label, each would be set in
                // turn and the last would win.
                if (mode.getLabel().equals(this.displayCombo.getSelectedItem())) {
                    panel.setDisplayMode(mode);
                }
            }
        });
        fields.add(this.displayCombo);
        this.safetyCombo = new JComboBox<>();
        for (SafetyLevel level : SafetyLevel.values()) {
            this.safetyCombo.addItem(level.getLabel());
        }
        this.safetyCombo.setSelectedItem(panel.getSafetyLevel().getLabel());
        this.safetyCombo.addActionListener(event -> {
            for (SafetyLevel level : SafetyLevel.values()) {
                if (level.getLabel().equals(this.safetyCombo.getSelectedItem())) {
                    panel.setSafetyLevel(level);
                }
            }
        });
        fields.add(this.safetyCombo);
        this.reloadBox = new JCheckBox();
        this.reloadBox.setSelected(panel.autoReload);
        this.reloadBox.addActionListener(event -> panel.setAutoReload(this.reloadBox.isSelected()));
        fields.add(this.reloadBox);
        this.getContentPane().add(fields, BorderLayout.CENTER);
        JButton close = new JButton();
        // This only hides the dialog, so it can be shown again with its controls as they were
        // left.
        close.addActionListener(event -> this.setVisible(false));
        this.getContentPane().add(close, BorderLayout.SOUTH);
    }

    /** The safety choice applies to a new session only. */
    void setSessionActive(boolean active) {
        this.safetyCombo.setEnabled(!active);
    }
}
