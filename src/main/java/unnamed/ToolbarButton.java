package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

import solsavo.tool.Highlightable;

/**
 * A toolbar button that shows only its icon. The name is the action command
 * and the accessible name; the hint is the tool tip.
 */
public class ToolbarButton extends JButton implements Highlightable, HighlightableTarget {

    public ToolbarButton(String name, String hint, Icon icon) {
        super(icon);
        setActionCommand(name);
        getAccessibleContext().setAccessibleName(name);
        setToolTipText(hint);
        setFocusable(false);
        setMargin(new Insets(1, 1, 1, 1));
    }
}
