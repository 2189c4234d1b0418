package unnamed;

import java.awt.Component;
import java.util.List;

import solsavo.viewer.jgrdi.Type;

/**
 * The debugger host that queued tasks and value nodes call back into:
 * deferred calls on a component and a refresh of the views.
 */
public interface CallbackHost {
    /** Performs a call that was deferred until the debugger was ready. */
    void runDeferred(String name, Object target, Component component, int x, int y, int index, Object value);

    /** Refreshes the debugger views. */
    void refresh();

    /**
     * Fills the report with one child node per variable of items, each with its
     * description and display.
     *
     * @param parent the node being expanded
     * @param insert keep the children already in the report and add after them
     * @return whether any variable was hidden
     */
    default boolean visitTypes(JdiContext ctx, BaseAdapter parent, DataNode<ArrayValue> report, List<?> items,
            List<?> all, boolean insert, Object filter, boolean search, boolean expandable, boolean editable,
            Type declaredType, Kind level) {
        if (!insert) {
            report.clear();
        }
        for (Object item : items) {
            BaseAdapter child = new BaseAdapter(this, parent) {
            };
            child.variable = (VariableInfo) item;
            child.setDescription(child.describe(ctx, null));
            report.add(child.populateFlags(ctx, false, false, false, Applicability.MARKER));
        }
        report.markComplete();
        return false;
    }

    /** Whether the type name names a primitive type. */
    static boolean isNullableType(String typeName) {
        return typeName != null && switch (typeName) {
                    case "boolean", "byte", "char", "short", "int", "long", "float", "double" -> true;
                    default -> false;
                };
    }

    /** The value with each ${name} replaced by the system property or, failing that, the environment variable of the name. */
    static String expand(String value) {
        java.util.regex.Matcher names = java.util.regex.Pattern.compile("\\$\\{([^}]*)}").matcher(value);
        StringBuilder expanded = new StringBuilder();
        while (names.find()) {
            String known = System.getProperty(names.group(1), System.getenv(names.group(1)));
            names.appendReplacement(expanded, java.util.regex.Matcher.quoteReplacement(known == null ? names.group() : known));
        }
        return names.appendTail(expanded).toString();
    }

    /** Whether the type name names the boolean type. */
    static boolean isConstantType(String typeName) {
        return "boolean".equals(typeName);
    }
}
