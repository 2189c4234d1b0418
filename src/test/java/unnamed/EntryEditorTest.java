/*
 * Checks the entry editor against a preferences node. Entries stored as newline-separated text
 * appear as table rows. A "-" prefix marks a disabled entry and is not part of the label. A new
 * entry typed into an `EntryDialog` is trimmed, enabled and appended. Creating a `PageEntry` from
 * empty text throws `EntryException`.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The class and method list shows the kept entries; a typed entry is added, an empty one refused. */
class EntryEditorTest {

    @Test
    void keptEntriesAreShownAndATypedOneIsAdded() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Preferences node = Preferences.userNodeForPackage(EntryStore.class);
        // Each line is one entry; the leading "-" makes both stored entries disabled, as the row
        // checks below show.
        node.put("entries", "-First\n-Second");
        try {
            SwingUtilities.invokeAndWait(() -> {
                EntryEditorDialog editor = new EntryEditorDialog(null, new StoredEntries(node, "entries"));
                editor.showTitled(null, "");
                assertEquals(2, editor.model.getRowCount());
                assertEquals("First", editor.model.getEntry(0).label);
                assertFalse(editor.model.getEntry(0).enabled);
                EntryDialog add = new EntryDialog(editor, true);
                // The surrounding spaces are dropped: the new row's text is "Third".
                add.field.setText(" Third ");
                assertTrue(add.accept());
                assertEquals(3, editor.model.getRowCount());
                assertTrue(editor.model.getEntry(2).enabled);
                assertEquals("Third", editor.model.getEntry(2).text);
                add.dispose();
                editor.dialog.dispose();
            });
        } finally {
            // The real per-user preferences node is written by this test, so the key is removed
            // even when an assertion fails.
            node.remove("entries");
        }
    }

    @Test
    void anEmptyEntryIsRefused() {
        assertThrows(EntryException.class, () -> new PageEntry(""));
    }
}
