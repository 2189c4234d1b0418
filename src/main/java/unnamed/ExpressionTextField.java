package unnamed;

/** A field for the text of an expression, editable or read only; for an index expression, of its dialog. */
@SuppressWarnings("serial")
class ExpressionTextField extends HistoryTextField {
    /** The dialog of the index expression the field edits, or {@code null}. */
    final IndexExpressionDialog dialog;

    ExpressionTextField(boolean editable, String label) {
        this(null, editable, label);
    }

    ExpressionTextField(IndexExpressionDialog dialog, boolean editable, String label) {
        super(30, label);
        this.dialog = dialog;
        setEditable(editable);
    }
}
