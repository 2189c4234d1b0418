/*
 * Checks that the entry dialog of path pairs fills its two text fields from a row and clears them
 * for no row. The helper collects the text of every JTextField in the dialog in component-tree
 * order, so the expected list is the first field followed by the second.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The entry dialog of a list of path pairs shows the two paths of the row it edits. */
class PathEntryDialogTest {

    @Test
    void loadingARowFillsBothPathFields() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            FileEntryDialog dialog = new FileEntryDialog(new CheckWidget(true, false), null);
            // The row holds both paths in one string, joined by PrintRow.SEPARATOR. Loading it
            // must split them back into the two fields in order.
            dialog.loadEntry(new PrintRow("lib/a.jar" + PrintRow.SEPARATOR + "src/a", true, null), 0);
            assertEquals(List.of("lib/a.jar", "src/a"), fieldTexts(dialog.getContentPane()));

            // A null row with index -1 must empty both fields.
            dialog.loadEntry(null, -1);
            assertEquals(List.of("", ""), fieldTexts(dialog.getContentPane()));
            dialog.dispose();
        });
    }

    /**
     * Walks the tree depth first. A JTextField is itself a Container, so the else-if keeps the
     * walk from descending into it. Each field is counted once, in layout order.
     */
    private static List<String> fieldTexts(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField field) {
                texts.add(field.getText());
            } else if (component instanceof Container inner) {
                texts.addAll(fieldTexts(inner));
            }
        }
        return texts;
    }
}
