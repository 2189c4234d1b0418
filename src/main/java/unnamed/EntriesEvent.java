/*
 * Origin event carrying a list of EntryItem plus selected and expanded flags.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class EntriesEvent extends OriginEvent {
    /**
     * Not final because the constructor may replace a null argument.
     */
    private List<EntryItem> entries;

    private final boolean selected;
    private final boolean expanded;

    public EntriesEvent(ViewerSettings viewerSettings,
            List<EntryItem> entries,
            boolean selected,
            boolean expanded) {
        super(viewerSettings);
        this.entries = entries;
        // A null list becomes the shared immutable empty list, so getEntries never returns null
        // and callers can iterate without a check, though adding to it throws.
        if (this.entries == null) {
            this.entries = Collections.emptyList();
        }
        this.selected = selected;
        this.expanded = expanded;
    }

    public List<EntryItem> getEntries() {
        return entries;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
