package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.RecentComboBox;

/**
 * A GUI component for selecting an item from a list that will have history items.
 */
public class HistoryCombo extends JPanel {

    private final RecentComboBox combo;

    private static final String comboPosition = decodeString(83, xorChars(""));

    /**
     * Creates a new combo box-like GUI component for a list of items.
     * @param recentItems the items to show initially as recent.
     * @param select the value to select.
     */
    public HistoryCombo(String[] recentItems, String select) {
        super();
        setLayout(new BorderLayout());

        combo = new HistoryComboBox(this, Integer.MAX_VALUE,
                10, false, recentItems, select);

        add(combo, comboPosition);
    }


    /**
     * Adds an action listener to this component.
     * @param listener the listener to add.
     */
    public void addActionListener(ActionListener listener) {
        combo.addActionListener(listener);
    }


    /**
     * Gets the history items.
     * @return an array of history items.
     */
    public String[] getHistory() {
        return combo.getRecentItems();
    }


    /**
     * Gets the selected value.
     * @return the selected value, which may or may not be in the array of fixed
     * items.
     */
    public String getSelectedValue() {
        return combo.getText();
    }


    /**
     * Sets the list of fixed items in the combo box.
     * @param fixedItems the arguments that are always in the list.
     */
    public void setFixedItems(String[] fixedItems) {
        combo.setRecentItems(fixedItems);
    }


    /**
     * Sets the history items.
     * @param historyItems the history items.
     */
    public void setHistory(String[] historyItems) {
        combo.prependRecentItems(historyItems);
    }


    /**
     * Sets the selected value.
     * @param value the selected value, which may or may not be in the array of fixed
     * items.
     */
    public void setSelectedValue(String value) {
        combo.setText(value);
    }


    /**
     * Stores the current displayed value in the history.
     */
    public void storeHistory() {
        combo.commitText();
    }


    /**
     * Converts an encoded string to characters, flipping a lone character.
     * @param s an encoded string.
     * @return the characters.
     */
    private static char[] xorChars(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] ^= 0x28;
        }
        return ca;
    }


    /**
     * Decodes an encoded string.
     * @param seed seed value.
     * @param s the encoded characters.
     * @return the decoded string.
     */
    private static String decodeString(int seed, char[] s)
    {
        int modulus = 7;

        int r = s.length;
        for (int i = 0; r > i; i++) {
            int modulusValue = i % modulus;
            int xorByte;
            switch (modulusValue) {
                case 0:
                    xorByte = 101;
                    break;
                case 1:
                    xorByte = 81;
                    break;
                case 2:
                    xorByte = 80;
                    break;
                case 3:
                    xorByte = 112;
                    break;
                case 4:
                    xorByte = 20;
                    break;
                case 5:
                    xorByte = 78;
                    break;
                default:
                    xorByte = 40;
            }
            s[i] ^= seed ^ xorByte;
        }

        return new String(s).intern();
    }
}
