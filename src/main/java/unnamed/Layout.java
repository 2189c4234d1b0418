package unnamed;

import java.util.List;

/**
 * Suggests completions for a typed key.
 */
public interface Layout {
    List<String> suggest(String key);
}
