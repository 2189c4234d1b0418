/*
 * Pairs a check box with a ComboSelection editor so that checking it locks the editor and
 * unchecking hands control back. On a check, itemStateChanged copies the editor's value into
 * unselectedValue and disables the editor. On an uncheck, it re-enables the editor. Either way,
 * syncEditor then pushes selectedValue or unselectedValue into the editor. The box paints itself
 * as a centered etched square, with a filled inner square when checked. Its size comes from a
 * shared measuring check box and a look-and-feel check icon cached across instances.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import solsavo.Colors;

class CheckBoxEditor extends JCheckBox implements ItemListener {

    /**
     * Shared by all instances; loaded lazily in getPreferredSize and cleared by updateUI so a new
     * look and feel supplies its own icon.
     */
    private static Icon cachedIcon;
    private static void setCachedIcon(Icon icon) {
        cachedIcon = icon;
    }

    private static final Border selectedBorder;
    private static final Border mediumBorder;
    private static final Border smallBorder;
    /**
     * Blank check box whose heights stand in for the current look and feel's check box size.
     */
    private static final JCheckBox measurer;
    private static final int[] XOR_KEY = new int[]{0x74, 0x4E, 0x71, 0x63, 0x75, 0x67, 0x38};
    private static final String checkIconKey = xorDecode(27, xorSeedChars(""));
    private static char[] xorSeedChars(String text) {char[] t = text.toCharArray(); if (t.length == 1) t[0] ^= 56; return t;}
    // Decodes an obfuscated string constant.
    private static String xorDecode(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= key ^ XOR_KEY[i % XOR_KEY.length];
        }
        return new String(data).intern();
    }

    static {
        selectedBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(2, 2, 2, 2),
                BorderFactory.createEtchedBorder()
        );
        mediumBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(1, 1, 1, 1),
                BorderFactory.createEtchedBorder()
        );
        smallBorder = BorderFactory.createEtchedBorder();
        measurer = new JCheckBox("");
    }

    /**
     * State last handled by itemStateChanged, so repeated events for an unchanged state do
     * nothing.
     */
    protected boolean lastSelected;

    private ComboSelection editor;
    private Object selectedValue, unselectedValue;

    /**
     * Display-only form: no editor and no listener, and disabled; getEditor returns null here, and
     * the editor-based methods have no editor to call.
     */
    CheckBoxEditor(boolean value) {
        super();
        setMargin(new Insets(0, 0, 0, 0));
        setSelected(value);
        setEnabled(false);
    }

    CheckBoxEditor(ComboSelection editor) {
        super();
        this.editor = editor;
        addItemListener(this);
    }

    CheckBoxEditor(ComboSelection editor, boolean editable) {
        this(editor);
        this.editor.setEditable(editable);
    }

    @Override
    public Dimension getMinimumSize() {
        // Square of the measurer's minimum height, e.g. 21 high gives 21 by 21.
        Dimension size = measurer.getMinimumSize();
        size.width = size.height;
        return size;
    }

    @Override
    public Dimension getPreferredSize() {
        if (cachedIcon == null)
            setCachedIcon(UIManager.getIcon(checkIconKey));

        int ch = measurer.getPreferredSize().height;
        // Three fifths of the measurer's height, rounded: a height of 20 gives (60 + 2) / 5 = 12,
        // and a taller look-and-feel icon raises it to the icon height.
        int extent = (ch * 3 + 2) / 5;

        if (cachedIcon != null && cachedIcon.getIconHeight() > extent)
            extent = cachedIcon.getIconHeight();

        return new Dimension(extent, extent);
    }

    public JComponent getEditor() {
        return (JComponent) editor;
    }
    
    /**
     * When checked, returns unselectedValue, which is the editor value captured at check time or
     * set later; otherwise returns the editor's live value.
     */
    public Object getValue() {
        if (isSelected()) return unselectedValue;
        return editor.getValue();
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        boolean currSelected = isSelected();
        if (currSelected == lastSelected) return;
        lastSelected = currSelected;

        if (lastSelected) {
            // Captured before the editor is disabled, so the value the user entered is kept for
            // getValue.
            unselectedValue = editor.getValue();
            editor.setEditable(false);
        } else {
            editor.setEditable(true);
        }

        syncEditor();
    }

    @Override
    public void paintComponent(Graphics gfx) {
        Rectangle rcp = getBounds();
        rcp.x = rcp.y = 0;
        gfx.setColor(getBackground());
        gfx.fillRect(rcp.x, rcp.y, rcp.width, rcp.height);

        Dimension size = getSize();
        Dimension extent = getPreferredSize();

        int min = Math.min(size.height, size.width);
        // Shrinks the square to fit a small component, keeping it square.
        if (extent.height > min) extent = new Dimension(min, min);

        Border border;
        // Larger squares get more outer spacing: above 20 a 2-pixel empty margin, above 15 a
        // 1-pixel margin, otherwise the bare etched border.
        if (extent.height > 20) border = selectedBorder;
        else if (extent.height > 15) border = mediumBorder;
        else border = smallBorder;

        int x = (size.width - extent.width) / 2;
        int y = (size.height - extent.height) / 2;

        border.paintBorder(this, gfx, x, y, extent.width, extent.height);
        if (!isSelected()) return;

        Insets insets = border.getBorderInsets(this);
        rcp.x = x + insets.left;
        rcp.y = y + insets.top;
        extent.width -= insets.left + insets.right;
        extent.height -= insets.top + insets.bottom;

        gfx.setColor(ColorScheme3.getInstance().getColor(Colors.FG));

        // Quarter inset on each side; e.g. an inner width of 12 gives x = 3 and a fill width of 12
        // - 3 - 3 - 1 = 5.
        x = extent.width / 4;
        y = extent.height / 4;

        rcp.width = extent.width - x - x - 1;
        rcp.height = extent.height - y - y - 1;

        gfx.fillRect(rcp.x + x, rcp.y + y, rcp.width, rcp.height);
    }

    /**
     * Only non-null stored values are pushed, so an unset value leaves the editor's content as it
     * is.
     */
    public void syncEditor() {
        if (isSelected()) {
            if (selectedValue != null) editor.setValue(selectedValue);
        } else {
            if (unselectedValue != null) editor.setValue(unselectedValue);
        }
    }

    public void setSelectedValue(Object value) {
        selectedValue = value;
        if (isSelected() && selectedValue != null) editor.setValue(selectedValue);
    }

    public void setUnselectedValue(Object value) {
        unselectedValue = value;
        syncEditor();
    }

    /** Sets the own value of a number option. */
    public void setValue(double value) {
        setUnselectedValue(value);
    }

    @Override
    public void updateUI() {
        // The measurer is updated first so that later size queries reflect the new look and feel.
        measurer.updateUI();
        super.updateUI();
        setCachedIcon(null);
    }

}
