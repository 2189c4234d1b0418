package unnamed;

import java.util.List;

/**
 * A superclass or interface in a generic class signature: its name and the
 * type arguments given to it (null when it has none).
 */
class ClassBound {
    String name;
    List<String> typeArguments;
}
