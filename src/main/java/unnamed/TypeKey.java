package unnamed;

import java.util.List;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Base class of the value nodes of the JDI debugger: holds the value shown,
 * and builds its display (a ValueDescriptor) each time the node is updated.
 */
public abstract class TypeKey {
    final DebugSession session;
    /** The value shown, or null. */
    protected Value value;
    /** Whether the node has a label of its own. */
    protected boolean hasLabel;
    /** The state the node was last updated with. */
    protected Object displayState;
    /** The debug context the node was last updated in. */
    protected DebugContext displayContext;
    /** The display built by the last update. */
    protected ValueDescriptor display;

    private List<TypeParamBinding> localBindings;
    private List<TypeParamBinding> specializations;
    private ReferenceType enclosingType;

    protected TypeKey(DebugSession session) {
        this.session = session;
    }

    /** Adds the type parameter bindings and names this node contributes. */
    public abstract void collect(List<TypeParamBinding> localBindings, List<String> names, String base);

    /** Builds the display of this node. */
    public ValueDescriptor createDisplay(boolean hidden, boolean restricted, boolean changed,
            Applicability marker) {
        ValueDescriptor result = new ValueDescriptor(this);
        if (hidden) {
            result.addModifier(FieldFlag.MASKED);
        }
        if (restricted) {
            result.addModifier(FieldFlag.INACCESSIBLE);
        }
        if (changed) {
            result.addModifier(FieldFlag.CHANGED);
        }
        result.setMarkerKind(marker);
        Type type = getRuntimeType();
        if (type != null) {
            result.setSignature(type.signature());
        }
        result.setPrimitive(value instanceof com.sun.jdi.PrimitiveValue);
        result.setNullable(value == null);
        String label = getLabel();
        if (label != null) {
            result.setName(label);
        }
        result.setTypeName(getTypeName(localBindings, specializations, enclosingType));
        return result;
    }

    /**
     * Updates the node and rebuilds its display.
     *
     * @param marker the kind of the display
     * @param hidden whether the value is hidden
     * @param restricted whether the value is not accessible
     * @param changed whether the value changed since the last stop
     * @param enclosingType the type declaring the value, or null
     * @param localBindings the type parameter bindings in scope, or null
     * @param specializations the type arguments of the enclosing type, or null
     * @param declaredType the declared type of the value, or null
     * @param label a label replacing the node's own, or null
     * @param editable whether the value may be edited
     * @param owner the display of the node containing this one, or null
     * @param state the state to remember for refresh
     * @param context the debug context to remember for refresh
     */
    protected void updateState(Applicability marker, boolean hidden, boolean restricted, boolean changed,
            ReferenceType enclosingType, List<TypeParamBinding> localBindings,
            List<TypeParamBinding> specializations, Type declaredType, String label, boolean editable,
            WrappedText owner, Object state, DebugContext context) {
        this.enclosingType = enclosingType;
        this.localBindings = localBindings;
        this.specializations = specializations;
        this.displayState = state;
        this.displayContext = context;
        ValueDescriptor result = createDisplay(hidden, restricted, changed, marker);
        if (declaredType != null) {
            result.setDeclaredType(declaredType.name());
        }
        if (label != null) {
            result.setName(label);
        }
        if (owner != null) {
            result.setOwner(owner);
        }
        this.display = result;
    }

    /** Updates the node again with the state of its last update. */
    public abstract void refresh();

    /** Stops keeping the node's value across stops. */
    public abstract void unpin();

    public ValueDescriptor getDisplay() {
        return display;
    }

    /** The declared type of the value, or null. */
    public abstract Type getType();

    /** The type of the value itself, or else the declared type. */
    public Type getRuntimeType() {
        return value == null ? getType() : value.type();
    }

    /** The node's label, or null. */
    public abstract String getLabel();

    public abstract String getTypeName(List<TypeParamBinding> localBindings, List<TypeParamBinding> specializations,
            ReferenceType enclosingType);

    /** The generic type from the source, or null. */
    public abstract String getSource();
}
