package solsavo.tool;

import unnamed.HistoryTextField;

/**
 * A {@link HistoryTextField}.
 */
public class URTextField extends HistoryTextField {
    /**
     * Creates a new text field.
     * @param columnCount number of columns.
     * @param selectItem a key for the text field.
     */
    public URTextField(int columnCount, String selectItem) {
        super(columnCount, selectItem);
    }


    /**
     * Creates a new text field.
     * @param selectItem a key for the text field.
     */
    public URTextField(String selectItem) {
        super(selectItem);
    }


    /**
     * Creates a new text field.
     * @param selectItem the initial item.
     * @param columnCount the number of columns.
     * @param clientKey a key for the text field.
     */
    public URTextField(String selectItem, int columnCount, String clientKey) {
        super(selectItem, columnCount, clientKey);
    }


    /**
     * Creates a new text field.
     * @param selectItem the initial item.
     * @param clientKey a key for the text field.
     */
    public URTextField(String selectItem, String clientKey) {
        super(selectItem, clientKey);
    }
}
