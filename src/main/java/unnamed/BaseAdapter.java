package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Type;

/**
 * Base class of the value nodes of the engine whose values are VariableInfo
 * records, read through a JdiContext: holds the variable shown and the node's
 * description, and builds its display (a NodeOptions) each time it is shown.
 */
public abstract class BaseAdapter {
    final CallbackHost host;
    /** The node containing this one, or null. */
    private final BaseAdapter parent;
    /** The variable shown, or null while the node has none. */
    protected VariableInfo variable;
    /** The description most recently set for this node. */
    private WrappedText description = new WrappedText("");

    protected BaseAdapter(CallbackHost host, BaseAdapter parent) {
        this.host = host;
        this.parent = parent;
    }

    /**
     * Lists the children of this node in subNodes through the host: the
     * elements of an array variable. Without a variable or a list to fill,
     * the list (if any) is marked complete and false is returned.
     *
     * @return whether any child was hidden
     */
    public boolean tryVisit(JdiContext ctx, DataNode<ArrayValue> subNodes, boolean expand, boolean commit) {
        if (variable == null || subNodes == null) {
            if (subNodes != null) {
                subNodes.markComplete();
            }
            return false;
        }
        List<VariableInfo> elements = variable.isArray() ? ctx.getElements(variable, 0, ctx.getLength(variable)) : List.of();
        return host.visitTypes(ctx, this, subNodes, elements, elements, expand, null, commit, true, false, null, Kind.CLASS);
    }

    /** Whether the node's value may be viewed; true unless overridden. */
    public boolean isResolved() {
        return true;
    }

    /**
     * Builds the display of this node.
     *
     * @param hidden whether the node is masked
     * @param restricted whether the node is not accessible
     * @param changed whether the value changed since the last stop
     * @param kind the kind of the display
     */
    public NodeOptions populateFlags(JdiContext ctx, boolean hidden, boolean restricted, boolean changed,
            Applicability kind) {
        NodeOptions out = new NodeOptions();
        if (hidden) {
            out.addModifier(FieldFlag.MASKED);
        }
        if (restricted) {
            out.addModifier(FieldFlag.INACCESSIBLE);
        }
        if (changed) {
            out.addModifier(FieldFlag.CHANGED);
        }
        if (hasValue()) {
            out.addFlag(ValueFlag.NAMED);
        }
        if (isResolved()) {
            out.addFlag(ValueFlag.VALUE_VIEW);
        }
        out.setMarkerKind(kind);
        out.setOwner(description);
        out.setDeclaredType(getName(ctx));
        if (variable != null) {
            out.setName(variable.getName());
            out.setTypeName(variable.getTypeName());
        }
        out.setSignature(getSuffix());
        return out;
    }

    /** The type of the node's value; none unless overridden. */
    public Type getType() {
        return null;
    }

    /** The name of the type returned by getType, or null. */
    public String getName(JdiContext ctx) {
        Type type = getType();
        return type == null ? null : type.getName(ctx);
    }

    /** A key that prefixes the node's description, or null. */
    public Key toLabel() {
        return null;
    }

    /** A keyword for the node; empty unless overridden. */
    public String getKeyword(ObjectType type) {
        return "";
    }

    /** The signature of the variable, or null. */
    protected String getSuffix() {
        return variable == null ? null : variable.getSignature();
    }

    /** Whether the node can be expanded: whether it has a variable. */
    public boolean hasValue() {
        return variable != null;
    }

    /** Takes the node's variable from the context; nothing unless overridden. */
    public void setValue(JdiContext ctx) {
    }

    /** The node's description: its key, then the variable as text. */
    public WrappedText describe(JdiContext ctx, ObjectType type) {
        Key prefix = toLabel();
        String text = variable == null ? "" : variable.toDisplayString().getKey();
        return new WrappedText(prefix == null ? text : prefix.getKey() + " " + text);
    }

    public WrappedText getDescription() {
        return description;
    }

    public void setDescription(WrappedText description) {
        this.description = description;
    }
}
