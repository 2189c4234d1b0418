package unnamed;

import java.util.Objects;

/**
 * Identifies a method by declaring type, name and signature; a map key
 * for the methods a scope refers to.
 */
public final class MethodData {
    private final String declaringType;
    private final String name;
    private final String signature;

    public MethodData(String declaringType, String name, String signature) {
        this.declaringType = declaringType;
        this.name = name;
        this.signature = signature;
    }

    public String getDeclaringType() {
        return declaringType;
    }

    /** The method as name and signature. */
    public String getDescription() {
        return name + signature;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MethodData)) return false;
        MethodData o = (MethodData) other;
        return Objects.equals(declaringType, o.declaringType) && Objects.equals(name, o.name)
                && Objects.equals(signature, o.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(declaringType, name, signature);
    }
}
