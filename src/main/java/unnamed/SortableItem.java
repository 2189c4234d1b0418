package unnamed;

public interface SortableItem extends Comparable<SortableItem>
{
    boolean isKeyed();

    int compareByKey(SortableItem other);

    int compareByType(SortableItem other);

    ChildNode getChild(int index);

    int getChildCount();

    Category getCategory(int index);

    String getPrefix();

    String getDescription();

    String getTooltip();

    ChildNode getSubChild(int index);

    int getSubChildCount();

    String getKey();

    String getDetail();

    String getMarker();

    String getTypeName();

    String getSuffix();

    String getDisplayText();

    boolean isExpandable();

    boolean isBlank(int n);

    boolean isExpanded();

    boolean isLeaf();

    boolean isOff();

    boolean isHidden();

    boolean isModified();

    boolean isVisible();

    boolean isRemovable(int index);
}
