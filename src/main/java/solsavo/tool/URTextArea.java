package solsavo.tool;

import unnamed.SizedTextArea;

/**
 * A {@link SizedTextArea}.
 */
public class URTextArea extends SizedTextArea {
    /**
     * Creates a new text area.
     * @param rows number of rows of text in the view.
     * @param columnCount number of columns.
     * @param selectItem a key for the text area.
     */
    public URTextArea(int rows, int columnCount, String selectItem) {
        super(rows, columnCount, selectItem);
    }


    /**
     * Creates a new text area.
     * @param clientKey a key for the text area.
     */
    public URTextArea(String clientKey) {
        super(clientKey);
    }

    /**
     * Creates a new text area.
     * @param selectItem the initial item.
     * @param clientKey a key for the text area.
     */
    public URTextArea(String selectItem, String clientKey) {
        super(selectItem, clientKey);
    }


}
