/*
 * Labeled list passing an optional list model and a client property key straight to LabeledList.
 */
package solsavo.tool;

import javax.swing.ListModel;

import unnamed.LabeledList;

public class TTList<E> extends LabeledList<E> {

    public TTList(ListModel<E> dataModel, String clientProp) {
        super(dataModel, clientProp);
    }


    public TTList(String clientProp) {
        super(clientProp);
    }
}
