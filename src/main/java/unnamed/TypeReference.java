package unnamed;

/**
 * A type written in source: its first token, its name, and the number of array dimensions.
 */
public class TypeReference {
    private final Node2 baseToken;
    private final QualifiedName qualifiedName;
    private final int dimensions;

    public TypeReference(Node2 baseToken, QualifiedName qualifiedName, int dimensions) {
        this.baseToken = baseToken;
        this.qualifiedName = qualifiedName;
        this.dimensions = dimensions;
    }

    /** The first token: a primitive type's keyword, or the first identifier of a class type's name. */
    public Node2 getBaseToken() {
        return baseToken;
    }

    /** The name of a class type, or null for a primitive type. */
    public QualifiedName getQualifiedName() {
        return qualifiedName;
    }

    public int getDimensions() {
        return dimensions;
    }
}
