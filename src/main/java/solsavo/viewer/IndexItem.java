package solsavo.viewer;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * An index expression of a viewer (e.g. the loop variable over an array)
 * with the index it evaluated to, shown as a mark below the elements.
 */
public class IndexItem {
    private final String expression;
    /** The index the expression evaluated to. */
    public final int value;
    private final boolean previous;

    /**
     * @param expression the index expression
     * @param value the index it evaluated to
     * @param previous true if the index is the one of the previous update
     */
    public IndexItem(String expression, int value, boolean previous) {
        this.expression = expression;
        this.value = value;
        this.previous = previous;
    }

    /** @return the index expression as the user wrote it */
    public String getExpression() {
        return expression;
    }

    /**
     * @return true if the expression could not be evaluated now and the item
     *         carries the index of the previous update
     */
    public boolean isPrevious() {
        return previous;
    }

    /**
     * Evaluates comma-separated index expressions.
     * An expression that cannot be evaluated now keeps its previous index, marked
     * as previous; one that never evaluated is left out.
     *
     * @param expressions the expressions, separated by commas; null or blank for none
     * @param previousItems the items of the previous update, or null
     * @param context the debug context to evaluate in
     * @return the items, or null if there are no expressions
     * @throws ViewerException if the context fails
     */
    public static List<IndexItem> evalIndexExpressions(String expressions,
            List<? extends IndexItem> previousItems, DebugContext context) throws ViewerException {
        if (expressions == null || expressions.isBlank()) {
            return null;
        }
        List<IndexItem> items = new ArrayList<>();
        for (String part : expressions.split(",")) {
            String expression = part.trim();
            if (expression.isEmpty()) {
                continue;
            }
            Integer index = evaluate(expression, context);
            if (index != null) {
                items.add(new IndexItem(expression, index, false));
                continue;
            }
            if (previousItems != null) {
                for (IndexItem item : previousItems) {
                    if (item.expression.equals(expression)) {
                        items.add(new IndexItem(expression, item.value, true));
                        break;
                    }
                }
            }
        }
        return items;
    }

    private static Integer evaluate(String expression, DebugContext context) throws ViewerException {
        if (context == null || context.canInvokeOrEval() != null) {
            return null;
        }
        ValueAndType result = context.evaluate(expression, null, null, null, null, true);
        if (result == null || result.getValue() == null) {
            return null;
        }
        try {
            return result.getValue().toInt(context);
        } catch (NoConversionException e) {
            return null;
        }
    }
}
