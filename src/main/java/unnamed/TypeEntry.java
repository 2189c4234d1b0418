package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * An entry of a type choice (ViewerState): the type, its JVM signature and
 * whether it is chosen as an array of that type.
 */
public interface TypeEntry {
    Type getType();

    String getSignature();

    boolean isArray();
}
