/*
 * Comparable contract for items that can be ordered in more than one way. Besides ordering, it
 * exposes indexed parameters, type parameters and fields with matching counts, along with name,
 * owner, key, path and return-type strings. It also reports scope, visibility and state flags.
 */
package unnamed;

public interface SortableItem extends Comparable<SortableItem>
{
    boolean supportsSuppress();

    int compareByDefault(SortableItem other);

    int compareByOwner(SortableItem other);

    ChildNode getParameter(int index);

    int getParameterCount();

    Applicability getFieldAt(int index);

    String getEntryName();

    String getOwnerName();

    ChildNode getTypeParameter(int index);

    int getTypeParameterCount();

    String getSecondaryKey();

    String getPath();

    String getReturnTypeName();

    String getDocReference();

    String getPrimaryKey();

    String getSignatureKey();

    boolean isVisible();

    boolean isInScope(int n);

    boolean isExpanded();

    boolean canRunDeferred();

    boolean isRoot();

    boolean isHidden();

    boolean isSynthetic();

    boolean isValid();

    boolean isVisibleAt(int index);
}
