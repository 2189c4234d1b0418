/*
 * Shows an `ExtensionFileChooser` in its own save dialog over a temporary folder. On approve it
 * adds the active filter's extension to a bare name but keeps a name that already ends with it in
 * another case. Each approve sends APPROVE_SELECTION to the action listeners while the dialog
 * stays shown, and cancel hides the dialog and sends CANCEL_SELECTION.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's file chooser in its own dialog: approve with the filter's extension, cancel. */
class ExtensionFileChooserTest {

    @Test
    void saveAddsTheFilterExtensionAndCancelHides(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            ExtensionFileChooser chooser = new ExtensionFileChooser(DialogType.SAVE, null, "Save",
                    EnumSet.noneOf(ChooserFlag.class), dir.toFile());
            // Before any filter is added, the active filter is the accept-all filter.
            assertSame(chooser.getAcceptAllFileFilter(), chooser.getActiveFilter());
            ExtensionFileFilter text = new ExtensionFileFilter("txt", "Text");
            chooser.addChoosableFileFilter(text);
            chooser.setFileFilter(text);
            assertSame(text, chooser.getActiveFilter());
            List<String> commands = new ArrayList<>();
            chooser.addActionListener(e -> commands.add(e.getActionCommand()));

            chooser.setDialogVisible(true);
            assertTrue(chooser.getDialog().isShowing());
            chooser.setSelectedFile(new File(dir.toFile(), "notes"));
            chooser.approveSelection();
            // "notes" has no extension, so the approve appends ".txt" from the active filter.
            assertEquals(new File(dir.toFile(), "notes.txt"), chooser.getSelectedFile());
            chooser.setSelectedFile(new File(dir.toFile(), "report.TXT"));
            chooser.approveSelection();
            // "report.TXT" already ends in the filter's extension, ignoring case, so no second
            // extension is added.
            assertEquals(new File(dir.toFile(), "report.TXT"), chooser.getSelectedFile());
            assertEquals(List.of(JFileChooser.APPROVE_SELECTION, JFileChooser.APPROVE_SELECTION), commands);
            // Approving does not close the dialog.
            assertTrue(chooser.getDialog().isShowing());

            chooser.cancelSelection();
            assertFalse(chooser.getDialog().isShowing());
            // The cancel command is the third one, after the two approves.
            assertEquals(JFileChooser.CANCEL_SELECTION, commands.get(2));
            // Cancel only hides the dialog, so it is disposed here.
            chooser.getDialog().dispose();
        });
    }
}
