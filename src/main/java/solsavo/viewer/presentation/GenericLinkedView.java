package solsavo.viewer.presentation;

import java.util.List;

/**
 * The structures a linked-structure view shows, as a structure file describes them: each kind
 * names the expressions that read a value of the structure (its size, its elements, the next
 * node, ...). ExpressionArrayView and HashTableView show a value by them.
 */
public class GenericLinkedView {

    /** Separates the expressions of the fields of a node within one attribute. */
    private static final String FIELD_SEPARATOR = ";";

    private GenericLinkedView() {
    }

    /** Whether an expression is missing, so that its part is not evaluated. */
    public static boolean isEmptyExpression(String expression) {
        return expression == null || expression.trim().isEmpty();
    }

    /** The expressions of the fields of a node, from one attribute. */
    static String[] splitFields(String expressions) {
        if (isEmptyExpression(expressions)) {
            return new String[0];
        }
        String[] fields = expressions.split(FIELD_SEPARATOR, -1);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fields[i].trim();
        }
        return fields;
    }

    /** One structure of a structure file. */
    public abstract static class StructureType {
        /** The types whose values stand for the value they hold, or null. */
        public final List<String> wrappers;

        StructureType(List<String> wrappers) {
            this.wrappers = wrappers;
        }
    }

    /** A linked list, in the order of the attributes of its entry. */
    public static class ListStructureType extends StructureType {
        public final String[] expressions;

        public ListStructureType(String first, String second, String third, String fourth, String fifth,
                String sixth, String seventh, List<String> wrappers) {
            super(wrappers);
            this.expressions = new String[] { first, second, third, fourth, fifth, sixth, seventh };
        }
    }

    /** An array read through expressions. */
    public static class ArrayStructureType extends StructureType {
        public final String sizeExpression;
        public final String elementExpression;
        public final String elementUsedExpression;
        public final String elementTextExpression;
        /** The index expressions not handed to the view yet; the view empties it once it took them. */
        public String indexExpressions;

        public ArrayStructureType(String sizeExpression, String elementExpression, String elementUsedExpression,
                String elementTextExpression, String indexExpressions, List<String> wrappers) {
            super(wrappers);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.elementUsedExpression = elementUsedExpression;
            this.elementTextExpression = elementTextExpression;
            this.indexExpressions = indexExpressions == null ? "" : indexExpressions;
        }
    }

    /** A hash table: an array of buckets, each a chain of nodes. */
    public static class HashTableStructureType extends StructureType {
        /** The value of each field of a node. */
        public final String[] valueExpression;
        /** The text of each field of a node. */
        public final String[] textExpression;
        public final String nextExpression;
        public final String firstExpression;
        public final String elementExpression;
        public final String sizeExpression;
        public final String nodeArrayField;

        public HashTableStructureType(String valueExpressions, String textExpressions, String nextExpression,
                String firstExpression, String elementExpression, String sizeExpression, String nodeArrayField,
                List<String> wrappers) {
            super(wrappers);
            this.valueExpression = splitFields(valueExpressions);
            this.textExpression = splitFields(textExpressions);
            this.nextExpression = nextExpression == null ? "" : nextExpression;
            this.firstExpression = firstExpression;
            this.elementExpression = elementExpression;
            this.sizeExpression = sizeExpression;
            this.nodeArrayField = nodeArrayField;
        }
    }

    /** A binary tree, in the order of the attributes of its entry. */
    public static class BinaryTreeStructureType extends StructureType {
        public final String[] expressions;

        public BinaryTreeStructureType(String first, String second, String third, String fourth, String fifth,
                String sixth, String seventh, String eighth, String ninth, String tenth, String eleventh,
                List<String> wrappers) {
            super(wrappers);
            this.expressions = new String[] { first, second, third, fourth, fifth, sixth, seventh, eighth, ninth,
                    tenth, eleventh };
        }
    }
}
