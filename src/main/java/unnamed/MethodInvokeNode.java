/*
 * Models a node for a method invocation's result. The constructor stores the given ClassLocation
 * as the inherited value and caches its type. evaluate, isEnabled, createPresentation and
 * getValueString branch on whether value is set: they defer to ViewerNode when it is, and
 * otherwise present a node marked with invoke and create modifiers. A three-entry label table,
 * filled once in the static block, supplies the decoration wrapper and the description.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A node for the result of a method invocation. The type is taken from the
 * value given at construction.
 */
class MethodInvokeNode extends ViewerNode {
	private final static String[] labels6;
    /** The type of the value given at construction. */
	private ObjectType type;
	final DebugSession2 session;

    static {
        // Reads a four-char first segment, then takes the char after each segment as the next
        // segment's length, decoding each segment into the next array slot, so at most three
        // segments fit.
        final String[] result = new String[3];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        char chunk = 4;
        int pos = -1;
        while (true) {
            pos++;
            result[count++] = decodeString4(92, decodeChars2(encoded.substring(pos, Math.min(pos + chunk, encoded.length()))));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }
        labels6 = result;
    }

    /**
	 * Construct a node representing the result of a method invocation.
	 * 
	 * @param parent
	 *            a node containing this node
	 * @param value
	 *            the value of the invocation
	 */
	MethodInvokeNode(final DebugSession2 session2,
			final ViewerNode parent, final ClassLocation value) {

		super(session2, parent);

		this.session = session2;
		this.value = value;
		// Dereferences value immediately, so a null value argument throws NullPointerException
		// here.
		this.type = this.value.getType();
	}

	@Override
    public boolean evaluate(final DebugSession3 dataSource,
			final DataNode<ArrayValue> r, final boolean insert,
			final boolean search) {

		// With a value, the base class expands children from the evaluator's descriptors. Without
		// one, the report is marked complete only when type is also null, and false is returned
		// either way.
		if (this.value != null) {

            return super.evaluate(dataSource, r, insert, search);

		} else if (this.type == null) {

			if (r != null) {

				r.markComplete();

			}

			return false;

		}

		return false;
	}

	@Override
    public boolean isEnabled() {
		return this.value != null;
	}

	@Override
    public DisplayNode createPresentation(final DebugSession3 dataSource,
			final boolean hidden, final boolean restricted, final boolean high,
			final Applicability marker) {

		final DisplayNode result = super.createPresentation(dataSource, hidden,
				restricted, high, marker);

		if (this.value == null) {

			result.setHasOwnValue(true);
			result.addModifier(ValueFlag.CATEGORY_CREATE_INVOKE);
			result.addModifier(ValueFlag.INVOKE);
			result.addModifier(ValueFlag.CREATE);
			result.addModifier(ValueFlag.CREATE_ARRAY);
			result.addModifier(ValueFlag.TYPE_VIEW);

		} else {

			result.setText(this.value.getLabel());
		}

		return result;
	}

    @Override
	public Type getType() {
		return this.type;
	}

    @Override
	public String getTypeName(final DebugSession3 dataSource) {
		return this.type == null ? null : this.type.getName(dataSource);
	}
	
	@Override
	public Key getDecoration() {

		// Wraps the escaped value label between two table entries, entry 1 before and entry 0
		// after; a null value throws here.
		String label = this.value.getLabel();

		label = StringUtil2.escape(label);

		return new Key(MethodInvokeNode.labels6[1] + label +
                MethodInvokeNode.labels6[0]);
	}

    @Override
	public String getDescription(final ObjectType type) {
		return MethodInvokeNode.labels6[2];
	}

	@Override
    protected String getValueString() {

        return this.value == null ? null : super.getValueString();

	}

    private static char[] decodeChars2(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 20;
		}
		return chars;
	}

	private static String decodeString4(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 88;
				break;
			case 4:
				mask = 8;
				break;
			case 5:
				mask = 5;
				break;
			default:
				mask = 20;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
