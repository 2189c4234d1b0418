package unnamed;

import java.util.List;

/**
 * The files that a change of the project list is about.
 */
public class FileListEvent {

    private final List<String> names;
    private final boolean enabled;

    /**
     * @param names the absolute paths of the files.
     * @param enabled whether a project is open after the change.
     */
    public FileListEvent(List<String> names, boolean enabled) {
        this.names = List.copyOf(names);
        this.enabled = enabled;
    }

    /** The absolute paths of the files. */
    public List<String> getNames() {
        return names;
    }

    /** Whether a project is open after the change. */
    public boolean getEnabled() {
        return enabled;
    }
}
