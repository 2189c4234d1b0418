/*
 * Wraps one Project, fixed at construction, as LocData for reading through getLocation.
 */
package unnamed;

import solsavo.tool.LocData;

public class SourceLocation2
implements LocData {
    private final Project location;

    public SourceLocation2(Project location) {
        this.location = location;
    }

    public Project getLocation() {
        return this.location;
    }
}
