package solsavo.viewer.presentation;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * An array as a row of elements: subclasses tell its size, each element, whether an element is
 * used and its text.
 */
abstract class SimplePresentationArrayView extends BasicPresentationListView {

    private List<IndexItem> lastIndexes;

    /** @param objects true if the elements are objects (shown embedded or as references) */
    SimplePresentationArrayView(ViewerCreateData data, boolean objects) {
        super(data, VERTICAL | REVERSIBLE);
        setValuesAreObjects(objects);
    }

    public abstract int getSize(Value array, DebugContext context) throws ViewerException;

    public abstract Value getValue(Value array, int index, DebugContext context) throws ViewerException;

    /** The fields of an element shown as its text, or null or empty for the element's own text. */
    public abstract List<String> getDisplayFields();

    public boolean elementUsed(Value array, Value ref, int elementIndex, DebugContext eval) throws ViewerException {
        return true;
    }

    /** The element's display fields, or else its own text. */
    public String getElementText(Value array, Value ref, int elementIndex, DebugContext eval) throws ViewerException {
        List<String> fields = getDisplayFields();
        if (fields == null || fields.isEmpty() || ref.isNull(eval) || ref.isPrimitive()) {
            return ref.toString(eval);
        }
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(ref.getFieldValue(eval, field).toString(eval));
        }
        return text.toString();
    }

    /** The index expressions evaluated on the array, or null for none. */
    public List<IndexItem> getIndexes(Value array, String saveIndexExpressions, List<? extends IndexItem> indexes,
            ViewerUpdateData data, DebugContext context) throws ViewerException {
        return saveIndexExpressions == null ? null : IndexItem.evalIndexExpressions(saveIndexExpressions, indexes, context);
    }

    @Override
    ElementIndexState readState(Value array, String indexExpressions, ViewerUpdateData data, DebugContext context)
            throws ViewerException {
        ElementIndexState read = new ElementIndexState();
        read.size = getSize(array, context);
        read.endIndex = read.size;
        read.elements = new ElementData[read.size];
        for (int i = 0; i < read.size; i++) {
            Value element = getValue(array, i, context);
            read.elements[i] = new ElementData(getElementText(array, element, i, context),
                    elementUsed(array, element, i, context));
        }
        read.indexes = getIndexes(array, indexExpressions, lastIndexes, data, context);
        lastIndexes = read.indexes;
        return read;
    }
}
