package unnamed;

import java.util.List;

/**
 * Suggests completions for a typed key.
 */
public interface Layout {
    List<String> suggest(String key);

    /** The suggestions for the key as an array (the units a chooser lists). */
    default String[] namesFor(String key) {
        return suggest(key).toArray(new String[0]);
    }
}
