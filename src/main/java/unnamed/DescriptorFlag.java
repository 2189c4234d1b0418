package unnamed;

/**
 * What a variables-tree entry is and offers (create, invoke, views).
 */
public enum DescriptorFlag {
    CATEGORY_ARBITRARY_SIZE,
    CATEGORY_CREATE_INVOKE,
    CREATE,
    CREATE_ARRAY,
    INVOKE,
    NAMED,
    TYPE_VIEW,
    VALUE_STRING,
    VALUE_VIEW
}
