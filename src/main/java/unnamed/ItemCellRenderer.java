/*
 * Renders each list value that is a SortableItem as its entry name followed by its parameter texts
 * in parentheses, joined by ", "; any other value keeps the text the base renderer gives it.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

/**
 * Shows a member of a {@link SignatureChooserDialog} as its name with its parameters.
 */
class ItemCellRenderer extends BaseListRenderer {
    final SignatureChooserDialog dialog;

    ItemCellRenderer(SignatureChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
            boolean focused) {
        // Lets the base renderer set colors and default text first, so only the text changes
        // below.
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (value instanceof SortableItem item) {
            StringBuilder text = new StringBuilder(String.valueOf(item.getEntryName())).append('(');
            for (int i = 0; i < item.getParameterCount(); i++) {
                // Example: name "f" with parameters "int" and "String" gives "f(int, String)"; no
                // parameters gives "f()".
                text.append(i > 0 ? ", " : "").append(item.getParameter(i).getText());
            }
            setText(text.append(')').toString());
        }
        return this;
    }
}
