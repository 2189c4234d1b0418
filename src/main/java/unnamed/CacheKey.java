package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;
import java.util.Objects;

/**
 * The key of SignatureResolver's cache: the type arguments of a subtype,
 * the subtype and the supertype whose members are resolved.
 */
final class CacheKey {
    private final List<String> typeArguments;
    private final ReferenceType subtype;
    private final ReferenceType supertype;

    CacheKey(List<String> typeArguments, ReferenceType subtype, ReferenceType supertype) {
        this.typeArguments = typeArguments;
        this.subtype = subtype;
        this.supertype = supertype;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CacheKey)) return false;
        CacheKey o = (CacheKey) other;
        return Objects.equals(typeArguments, o.typeArguments) && Objects.equals(subtype, o.subtype)
                && Objects.equals(supertype, o.supertype);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeArguments, subtype, supertype);
    }
}
