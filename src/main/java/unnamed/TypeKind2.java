package unnamed;

/**
 * The kind of a variable's type, read from the first character of its JVM signature.
 */
public enum TypeKind2 {
    BOOLEAN('Z', "boolean"),
    BYTE('B', "byte"),
    CHAR('C', "char"),
    SHORT('S', "short"),
    INT('I', "int"),
    LONG('J', "long"),
    FLOAT('F', "float"),
    DOUBLE('D', "double"),
    OBJECT('L', ""),
    ARRAY('[', ""),
    NA(' ', "");

    private final char tag;
    private final String label;

    TypeKind2(char tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    /** The kind the signature starts with, or null for an empty or unknown signature. */
    public static TypeKind2 forSignature(String signature) {
        if (signature == null || signature.isEmpty()) {
            return null;
        }
        char first = signature.charAt(0);
        for (TypeKind2 kind : values()) {
            if (kind != NA && kind.tag == first) {
                return kind;
            }
        }
        return null;
    }

    /** The type's name for primitive kinds; empty for objects, arrays and NA. */
    public String getLabel() {
        return label;
    }
}
