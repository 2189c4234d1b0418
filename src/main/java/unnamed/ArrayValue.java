package unnamed;

import java.util.EnumSet;

/**
 * The payload of a node of the debugger's variables tree: a field, variable or
 * element with its flags, type and display name.
 */
public interface ArrayValue {
    int getKind();

    int getIndex();

    int getDepth();

    /** The name of the node, as a sub-viewer of the selected node shows it. */
    String getLabel();

    Object self();

    EnumSet<FieldFlag> getFlags();

    String getDeclaredType();

    String getFullName();

    EnumSet<ValueFlag> getModifiers();

    String formatName(String fieldName, ArrayValue definingVal);

    Applicability getMarkerKind();

    String getSuffix();

    TypeKind getTypeKind();

    void setDepth(int depth);

    void setPlaceholder(int placeholderId);

    void setPlaceholderFlag(boolean set);

    WrappedText getSource();

    /** What to lock on while reading or changing the range of the elements shown. */
    default Object getLock() {
        return this;
    }

    /** The number of elements shown, between {@link #getMin()} and {@link #getMax()}; 0 for a value that is no array. */
    default int getValue() {
        return 0;
    }

    default void setValue(int value) {
    }

    default int getMin() {
        return 0;
    }

    /** The most elements that can be shown; 0 for a value that is no array. */
    default int getMax() {
        return 0;
    }

    default void setMax(int max) {
    }
}
