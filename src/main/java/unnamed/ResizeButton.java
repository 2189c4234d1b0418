package unnamed;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * The small button of the array editor that asks for a new array size; its tool tip
 * tells the current maximum size of the edited array.
 */
@SuppressWarnings("serial")
class ResizeButton extends JButton {
    private final ArrayCellEditor editor;

    ResizeButton(ArrayCellEditor editor, String text) {
        super(text);
        this.editor = editor;
        setMargin(new Insets(0, 2, 0, 2));
    }

    @Override
    public String getToolTipText() {
        ArrayValue value = editor.arrayValue;
        if (value == null) {
            return super.getToolTipText();
        }
        return String.valueOf(value.getMax());
    }
}
