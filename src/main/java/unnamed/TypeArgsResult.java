package unnamed;

import java.util.List;

/**
 * What SignatureFormatter.parseTypeArgs read: the index after the type
 * arguments and their bindings (null when there were none).
 */
public class TypeArgsResult {
    private final int end;
    private final List<TypeParamBinding> bindings;

    public TypeArgsResult(int end, List<TypeParamBinding> bindings) {
        this.end = end;
        this.bindings = bindings;
    }

    public int getEnd() {
        return end;
    }

    public List<TypeParamBinding> getBindings() {
        return bindings;
    }
}
