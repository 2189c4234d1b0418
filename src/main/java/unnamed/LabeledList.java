package unnamed;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list named by the label that goes with it.
 * @param <E> the type of the elements.
 */
public class LabeledList<E> extends JList<E> {
    /**
     * Creates a list showing a model.
     * @param model the list model.
     * @param label the label text, used as the accessible name.
     */
    public LabeledList(ListModel<E> model, String label) {
        super(model);
        getAccessibleContext().setAccessibleName(label);
    }

    /**
     * Creates an empty list.
     * @param label the label text, used as the accessible name.
     */
    public LabeledList(String label) {
        super();
        getAccessibleContext().setAccessibleName(label);
    }
}
