/*
 * Models a node whose value is absent until resolve copies the evaluator's context value into it;
 * update calls resolve before building the label and presentation. isEnabled, isExpandable,
 * evaluate, createPresentation, getDescription and getValueString all branch on whether value is
 * set, deferring to ViewerNode once it is. Display strings come from a three-entry table filled
 * once in the static block.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A node whose value is taken from the evaluator when it is resolved.
 */
class TypeViewNode extends ViewerNode {
	private final static String[] labels7;
	private ObjectType type;
	final DebugSession2 session;

    static {
        // Reads a four-char first segment, then takes the char after each segment as the next
        // segment's length, decoding each segment into the next of three slots.
        final String[] result = new String[3];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        char chunk = 4;
        int pos = -1;
        while (true) {
            pos++;
            result[count++] = decodeString5(26, decodeChars3(encoded.substring(pos, Math.min(pos + chunk, encoded.length()))));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }
        labels7 = result;
    }

    TypeViewNode(final DebugSession2 session2,
			final ViewerNode parent) {

		super(session2, parent);

		this.session = session2;
	}
	
	@Override
    public boolean evaluate(final DebugSession3 dataSource,
			final DataNode<ArrayValue> r, final boolean insert,
			final boolean search) {

		// A resolved value is expanded by the base class. Without one, the report is completed
		// only if type is also null, and false is returned.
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
		return value != null;
	}

	@Override
	public DisplayNode createPresentation(final DebugSession3 dataSource,
			final boolean hidden, final boolean restricted, final boolean high,
			final Applicability marker) {

		final DisplayNode result = super.createPresentation(dataSource, hidden,
				restricted, high, marker);

		// Before resolution, the node shows the type name if type is known and offers invoke and
		// create modifiers; afterwards it shows table entry 0.
		if (this.value == null) {

			if (this.type != null)
				result.setText(this.type.getName(dataSource));

			result.setHasOwnValue(true);
			result.addModifier(ValueFlag.CATEGORY_CREATE_INVOKE);
			result.addModifier(ValueFlag.INVOKE);
			result.addModifier(ValueFlag.CREATE);
			result.addModifier(ValueFlag.CREATE_ARRAY);
			result.addModifier(ValueFlag.TYPE_VIEW);

		} else
			result.setText(TypeViewNode.labels7[0]);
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
		return new Key(TypeViewNode.labels7[2]);
	}

	@Override
	public String getDescription(final ObjectType type) {
		String result;
		// Uses table entry 1 until a value is resolved, then the value's own type name.
		if (this.value == null)
			result = TypeViewNode.labels7[1];
		else
			result = this.value.getTypeName();
		return result;
	}
	
	@Override
    public boolean isExpandable() {
		return this.value != null;
	}

	@Override
    public void resolve(final DebugSession3 dataSource) {

		// Overwrites any earlier value on each call; a null context value returns the node to its
		// unresolved behaviour.
		this.value = dataSource.getContextValue();

	}
	
	@Override
	protected String getValueString() {
		return this.value == null ? null : super.getValueString();
	}

	private static char[] decodeChars3(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 115);
		}
		return chars;
	}

	private static String decodeString5(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 66;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 23;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
