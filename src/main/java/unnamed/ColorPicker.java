/*
 * Shows a modal color chooser and returns the colour confirmed with OK, or null if the dialog is
 * cancelled or closed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public final class ColorPicker {

    /**
     * One chooser is created lazily and reused by every call.
     */
    private static JColorChooser colorChooser;

    private static Color selectedColor;

    private ColorPicker() {

    }

    public static Color showColorDialog(Component parentComponent, String title, Color defaultColor) {
        if(colorChooser == null) {
            colorChooser = new JColorChooser();
        }
        // A null default starts the chooser at white.
        colorChooser.setColor(defaultColor != null ? defaultColor : Color.WHITE);
        final JDialog dialog = JColorChooser.createDialog(parentComponent, title, true, colorChooser,
            (ActionEvent _e) -> selectedColor = colorChooser.getColor(), null
        );
        // Cleared before the dialog opens so that cancelling leaves null. Only the OK listener
        // assigns it, and setVisible blocks until the modal dialog closes.
        selectedColor = null;
        dialog.pack();
        dialog.setVisible(true);
        return selectedColor;
    }

}
