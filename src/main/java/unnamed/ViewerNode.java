package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.Type;

/**
 * Abstract base class for nodes in the viewer's model of data space.
 */
public abstract class ViewerNode {
	private final static String[] labels;

	/** The presentation most recently created for this node. */
	protected DisplayNode presentation;
	/** A parent of this node. */
	private final ViewerNode parent;
	/** The value represented by this node. */
	protected ClassLocation value;
	/** A flag indicating the node can be expanded. */
	protected boolean expandable;
	/** A flag indicating editing is allowed for a node's value. */
	protected boolean editable;
	/** The declared type of the entity represented by the node. */
	protected Type declaredType;
	/** The type override specified for this node. */
	protected Type overrideType;
	protected List<String> choices;
	/** A flag indicating the node is completed. */
	private boolean complete;
	/** The most recently computed label for a node. */
	private WrappedText label;
	final DebugSession2 session;

    static {
        final String[] result = new String[3];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        char chunk = 4;
        int pos = -1;
        while (true) {
            pos++;
            result[count++] = decodeString(63, decodeChars(encoded.substring(pos, Math.min(pos + chunk, encoded.length()))));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }
        labels = result;
    }

    /**
	 * Construct a node, parented by a specified node.
	 * 
	 * @param parent
	 *            a node containing this node
	 */
	protected ViewerNode(final DebugSession2 session2, final ViewerNode parent) {
		super();

		this.session = session2;

		this.expandable = true;
		this.label = new WrappedText("");
		this.parent = parent;
	}

    /**
	 * Compute the children of this node. If there is no value, the report is
	 * completed (if given) and <em>false</em> is returned. Without a report,
	 * only the value's hidden flag is returned.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 * @param r
	 *            a report to be recomputed, or <em>null</em>
	 * @return the result of expanding this node
	 */
	public boolean evaluate(final DebugSession3 dataSource,
			final DataNode<ArrayValue> r, final boolean insert,
			final boolean search) {
		boolean hidden;

		if (this.value == null) {

			hidden = false;

			if (r != null) {

				r.markComplete();

			}

		} else if (r == null) {

			hidden = this.value.isHidden();

		} else {

			List descriptors;
			descriptors = new ArrayList();
			descriptors = dataSource.getDescriptors(
					this.value, 0, -1);

			// expand this node using the descriptors
			hidden = this.session.expandChildren(dataSource, this, r,
					descriptors,
					descriptors, insert, null, search,
					this.expandable, this.editable, this.declaredType,
					AccessLevel.CLASS);

		}

		return hidden;
	}

	/**
	 * Indicate whether value viewing applies to this node.
	 * 
	 * @return <em>true</em> by default
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Construct a label for this node from its decoration and value.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 * @param desc
	 *            additional type information, or <em>null</em>
	 * @return a label for a node.
	 */
	public WrappedText createLabel(final DebugSession3 dataSource,
			final ObjectType desc) {
		final StringBuilder building = new StringBuilder();

		final Key prefix = getDecoration();
		if (prefix != null) {
			building.append(prefix.getKey());
			building.append(" ");
		}

		String name = "";
		if (this.value != null) {
			name = this.value.toEscapedString();
		}

		building.append(name);

		return new WrappedText(building.toString());
	}

	/**
	 * Create a presentation for a node as it appears in a parent display.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 * @param hidden
	 *            a flag marking the node as masked
	 * @param restricted
	 *            a flag marking the node as inaccessible
	 * @param high
	 *            a flag marking the node as changed
	 * @param marker
	 *            the kind of the presentation
	 * @return a presentation for this node.
	 */
	public DisplayNode createPresentation(final DebugSession3 dataSource,
			final boolean hidden, final boolean restricted, final boolean high,
			final Applicability marker) {

		final DisplayNode result = new DisplayNode(this);
		if (hidden) {
			result.addFlag(FieldFlag.MASKED);
		}
		if (restricted) {
			result.addFlag(FieldFlag.INACCESSIBLE);
		}
		if (high) {
			result.addFlag(FieldFlag.CHANGED);
		}
		if (this.value != null) {
			result.addModifier(ValueFlag.CREATE_ARRAY);
		}
		if (isExpandable()) {
			result.addModifier(ValueFlag.NAMED);
		}
		if (isEnabled()) {
			result.addModifier(ValueFlag.VALUE_VIEW);
		}

		result.setKind(marker);

		if (this.value == null) {

			result.setSuffix(ViewerNode.labels[2]);
			result.setTypeName(ViewerNode.labels[0]);
			result.setPrimitive(false);

		} else {

			result.setSuffix(this.value.getSignature());
			result.setTypeName(this.value.getTypeName());

		}

		final String tn = getTypeName(dataSource);
		if ((tn != null) && !tn.isEmpty()) {
			result.setPrefix(tn);
		}

		if (result.getSuffix() != null) {
			result.addModifier(ValueFlag.VALUE_STRING);
		}

		return result;
	}

	/**
	 * Prepare this node for computation. The default implementation is a no-op.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 */
	public void prepare(final DebugSession3 dataSource) {
	}

	/**
	 * Reset this node. The default implementation is a no-op.
	 */
	public void reset() {
	}

	/**
	 * Return the type of the value represented by this node.
	 * 
	 * @return the type, or <em>null</em> if there is no value
	 */
	public Type getType() {
		return this.value == null ? null : this.value.getType();
	}

	/**
	 * Return the name of the type returned by getType.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 * @return a type name, or <em>null</em> if there is no type
	 */
	public String getTypeName(final DebugSession3 dataSource) {
		final Type type = getType();
		return type == null ? null : type.getName(dataSource);
	}

	/**
	 * Return a decoration that prefixes the label of this node.
	 * 
	 * @return <em>null</em> unless overridden.
	 */
	public Key getDecoration() {
		return null;
	}

	/**
	 * Return the effective type of this node: the override type if one is
	 * set, otherwise the result of getType.
	 * 
	 * @return the effective type
	 */
	public Type getEffectiveType() {
		if (this.overrideType != null) {
			return this.overrideType;
		} else {
			return getType();
		}
	}

	/**
	 * Return a description of this node.
	 * 
	 * @return an empty string unless overridden.
	 */
	public String getDescription(final ObjectType type) {
		return "";
	}

	/**
	 * Return the object associated with this node.
	 * 
	 * @return this node.
	 */
	public Object getSelf() {
		return this;
	}

	/**
	 * Indicate whether this node can be selected.
	 * 
	 * @return <em>true</em> by default
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * Indicate whether a node is completely computed.
	 * 
	 * @return the complete flag
	 */
	public boolean isComplete() {
		return this.complete;
	}

	/**
	 * Indicate whether this node can be expanded.
	 * 
	 * @return the expandable flag
	 */
	public boolean isExpandable() {
		return this.expandable;
	}

	/**
	 * Resolve the value of this node. The default implementation is a no-op.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 */
	public void resolve(final DebugSession3 dataSource) {
	}

	/**
	 * Specify a new override type for this node.
	 * 
	 * @param newType
	 *            the override type
	 */
	public void setOverrideType(final Type newType) {
		this.overrideType = newType;
	}

	/**
	 * Update a node to reflect a new label, and pass it to the presentation.
	 * 
	 * @param newLabel
	 *            a new label for a node
	 */
	public void setLabel(final WrappedText newLabel) {
		this.label = newLabel;
		this.presentation.setSource(this.label);
	}

	/**
	 * Resolve this node and rebuild its label and presentation.
	 * 
	 * @param dataSource
	 *            a default evaluator
	 * @param restricted
	 *            the kind of the presentation
	 * @param hidden
	 *            a flag marking the node as masked
	 * @param complete
	 *            a flag marking the node as complete and inaccessible
	 * @param high
	 *            a flag marking the node as changed
	 * @param higher
	 *            type information passed to createLabel
	 * @param oe
	 *            a flag indicating editing is allowed
	 * @param okay
	 *            the declared type
	 */
	public void update(final DebugSession3 dataSource,
			final Applicability restricted, final boolean hidden,
			final boolean complete, final boolean high, final ObjectType higher,
			final ObjectType high2, final boolean oe, final Type okay) {

		resolve(dataSource);

		this.label = createLabel(dataSource, higher);
		this.complete = complete;
		this.editable = oe;
		this.declaredType = okay;

		DisplayNode temp = createPresentation(dataSource, hidden, complete,
				high, restricted);

		this.presentation = temp;
		this.presentation.setSource(this.label);

	}

	/**
	 * Return the most recently computed label of this node.
	 * 
	 * @return a current label for a node.
	 */
	public WrappedText getLabel() {
		return this.label;
	}

	/**
	 * @return <em>null</em>.
	 */
	protected String getSuffix() {
		return null;
	}

	/**
	 * @return <em>null</em>.
	 */
	protected String getAltText() {
		return null;
	}

	/**
	 * Return the signature of the value, or a fixed label if there is none.
	 * 
	 * @return the string representation of the value.
	 */
	protected String getValueString() {

		if (this.value == null) {
			return ViewerNode.labels[1];
		}

		return this.value.getSignature();
	}

	/**
	 * Set the display depth of this node. The default implementation does
	 * nothing.
	 * 
	 * @param depth
	 *            a new tree depth value.
	 */
	public void setDepth(final int depth) {
		if (depth == 0) {
			return;
		}

	}

	/**
	 * Change the visibility of a node. The default implementation does
	 * nothing.
	 * 
	 * @param which
	 *            a flag indicating the visibility of a node.
	 */
	public void setHidden(final boolean which) {
	}

	private static char[] decodeChars(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 111);
		}
		return chars;
	}

	private static String decodeString(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 77;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 11;
				break;
			case 4:
				mask = 73;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 111;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
