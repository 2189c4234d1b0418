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

    EnumSet<DescriptorFlag> getModifiers();

    String formatName(String fieldName, ArrayValue definingVal);

    Applicability getMarkerKind();

    String getSuffix();

    TypeKind getTypeKind();

    void setDepth(int depth);

    void setPlaceholder(int placeholderId);

    void setPlaceholderFlag(boolean set);

    WrappedText getSource();
}
