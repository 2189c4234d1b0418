/*
 * Contract for a filter that accepts or rejects files and exposes a Project and an untyped source
 * object.
 */
package unnamed;

import java.io.File;

public interface FileMatcher {
    public Project getOutput();

    public Object getSource();

    public boolean accepts(File file);
}
