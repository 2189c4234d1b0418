package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A hash table as a row of buckets, each showing its chain of nodes: subclasses tell the number of
 * buckets, each bucket, the first and the next node of a chain and the fields of a node.
 */
abstract class SimpleLinkedHashView extends BasicPresentationListView {

    /** The longest chain read, so that a cycle ends. */
    private static final int MAX_CHAIN = 100;

    private final int fieldCount;
    private final boolean chained;

    /**
     * @param fieldCount the number of fields of a node
     * @param chained true if a bucket holds a chain of nodes, false for one node
     * @param wrappers the types whose values stand for the value they hold (the structure's)
     */
    SimpleLinkedHashView(ViewerCreateData data, int fieldCount, boolean chained, List<String> wrappers) {
        super(data, VERTICAL);
        this.fieldCount = fieldCount;
        this.chained = chained;
    }

    public abstract List<String> getDisplayFields();

    public abstract Value getElement(Value obj, int index, DebugContext context) throws ViewerException;

    public abstract int getElementCount(Value obj, DebugContext context) throws ViewerException;

    public abstract Value getFirstNode(Value obj, Value block, DebugContext context) throws ViewerException;

    public abstract Value getNextNode(Value currentNode, Value block, DebugContext context) throws ViewerException;

    public abstract String getNodeArrayField();

    public abstract String getNodeType() throws ViewerException;

    public abstract Value getNodeValue(Value obj, Value currentNode, int fieldIndex, DebugContext context)
            throws ViewerException;

    /** The text of a field of a node: its value's text. */
    public String getNodeValueText(Value obj, Value node, Value parentView, int fieldIndex, DebugContext context)
            throws ViewerException {
        return getNodeValue(obj, node, fieldIndex, context).toString(context);
    }

    @Override
    ElementIndexState readState(Value obj, String indexExpressions, ViewerUpdateData data, DebugContext context)
            throws ViewerException {
        ElementIndexState read = new ElementIndexState();
        read.size = getElementCount(obj, context);
        read.endIndex = read.size;
        read.elements = new ElementData[read.size];
        for (int i = 0; i < read.size; i++) {
            Value block = getElement(obj, i, context);
            StringBuilder text = new StringBuilder();
            Value node = getFirstNode(obj, block, context);
            for (int n = 0; n < MAX_CHAIN && !node.isNull(context); n++) {
                if (n > 0) {
                    text.append(" > ");
                }
                for (int field = 0; field < fieldCount; field++) {
                    text.append(field > 0 ? ", " : "").append(getNodeValueText(obj, node, block, field, context));
                }
                node = chained ? getNextNode(node, block, context) : context.createNullValue();
            }
            read.elements[i] = new ElementData(text.toString(), text.length() > 0);
        }
        return read;
    }
}
