package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A node listing the global, static or ordinary descriptors supplied by the
 * evaluator.
 */
final class FieldListNode extends ViewerNode {
	private static final String[] labels8;

	/** A flag selecting the global descriptors. */
	private final boolean globals;
	/** A flag selecting the static descriptors. */
	private final boolean statics;
	/** A flag selecting the label for sorted descriptors. */
	boolean sorted;
	final DebugSession2 session;

    static {
        final String[] result = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunk = '\t';
        int pos = -1;
        outer: while (true) {
            int key = 86;
            pos++;
            String part = encoded.substring(pos, Math.min(pos + chunk, encoded.length()));
            int phase = -1;
            while (true) {
                final String decoded = decodeString6(key, decodeChars4(part));
                switch (phase) {
                case 0:
                    result[count++] = decoded;
                    if ((pos += chunk) < length) {
                        chunk = encoded.charAt(pos);
                        break;
                    }
                    labels8 = result;
                    break outer;
                default:
                    result[count++] = decoded;
                    if ((pos += chunk) < length) {
                        chunk = encoded.charAt(pos);
                        continue outer;
                    }
                    // switch to the second encoded block
                    encoded = "";
                    length = encoded.length();
                    chunk = '\u0007';
                    pos = -1;
                    break;
                }
                key = 111;
                pos++;
                part = encoded.substring(pos, Math.min(pos + chunk, encoded.length()));
                phase = 0;
            }
        }
    }

	FieldListNode(final DebugSession2 session2,
			final ViewerNode parent, final boolean globals,
			final boolean statics) {

		super(session2, parent);

		this.session = session2;
		this.globals = globals;
		this.statics = statics;

	}
	
	@Override
    public boolean evaluate(final DebugSession3 dataSource,
			final DataNode<ArrayValue> r, final boolean insert,
			final boolean search) {

		final List descriptors;

		String realName = "";

		// without an evaluator there are no descriptors
		if (dataSource == null) {

			descriptors = Collections.emptyList();
			realName = FieldListNode.labels8[2];

		}

		else {

			descriptors = this.globals ? dataSource.getGlobalDescriptors()
					: this.statics ? dataSource.getStaticDescriptors() : dataSource.getFieldDescriptors();

		}

		final String generalName = this.globals ? FieldListNode.labels8[0]
				: this.sorted ? FieldListNode.labels8[4]
						: this.statics ? FieldListNode.labels8[3]
								: FieldListNode.labels8[1];
		setLabel(new WrappedText(generalName
				+ (realName.isEmpty() ? "" : " " + realName)));

		return this.session.expandChildren(dataSource,
				this, r, descriptors, descriptors, insert, null, search, true,
				false, null, AccessLevel.CLASS);

	}

	@Override
    public boolean isEnabled() {
		return false;
	}

	/**
	 * Return the label most recently set for this node.
	 * 
	 * @return the label for this node.
	 */
	@Override
	public WrappedText createLabel(final DebugSession3 dataSource,
			final ObjectType desc) {
		return getLabel();
	}
	
	@Override
    public boolean isExpandable() {
		return false;
	}

	/**
	 * Return an empty string as the value string of this node.
	 * 
	 * @return an empty string.
	 */
	@Override
	protected String getValueString() {
		return "";
	}

	private static char[] decodeChars4(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 42);
		}
		return chars;
	}

	private static String decodeString6(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 62;
				break;
			case 4:
				mask = 6;
				break;
			case 5:
				mask = 120;
				break;
			default:
				mask = 42;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
