/*
 * Button tied to a DropDownButton and hidden until shown. It takes that button's icons and shared
 * mouse listener, runs the provider's action on click, and shows a tooltip built from the
 * provider's current action text.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.Colors;

class ToolTipButton extends JButton {

    final DropDownButton dropDownButton;

    ToolTipButton(DropDownButton dropDownButton) {
        super();
        this.dropDownButton = dropDownButton;
        // Set through super because this class's setBorder ignores every call, which stops later
        // look-and-feel updates from replacing this border.
        super.setBorder(new DropDownButtonBorder(this, ColorScheme3.getInstance().getColor(Colors.FG), 1, dropDownButton));
        setMargin(new Insets(0, 0, 0, 0));
        // A non-null tooltip registers the button with the tooltip manager, so
        // getToolTipText(MouseEvent) is consulted on each hover.
        setToolTipText("");
        setIcon(dropDownButton.normalIcon);
        setRolloverIcon(dropDownButton.pressedIcon);
        setSelectedIcon(dropDownButton.pressedIcon);
        setPressedIcon(dropDownButton.pressedIcon);
        setVisible(false);
        addMouseListener(dropDownButton.mouseListener);
        addMouseListener(new DropDownMouseHandler(this, dropDownButton));
        addActionListener(event -> {
            dropDownButton.provider.performAction();
        });
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String action = dropDownButton.provider.getActionText();
        // Recomputed on each hover so the text follows the provider's current action.
        return tooltipPrefix + action;
    }

    @Override
    public void setBorder(Border border) {
    }

    private static final int[] DROPDOWN_ENCRYPT_KEY = new int[]{0x37, 0x6F, 0x08, 0x08, 0x6E, 0x78, 0x17};
    private static final String tooltipPrefix = xorDecode(51, xorSeedChars(""));
    private static char[] xorSeedChars(String text) {char[] t = text.toCharArray(); if (t.length == 1) t[0] ^= 23; return t;}
    // Decodes an obfuscated string constant.
    private static String xorDecode(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= key ^ DROPDOWN_ENCRYPT_KEY[i % DROPDOWN_ENCRYPT_KEY.length];
        }
        return new String(data).intern();
    }

}
