/*
 * Checks how the project tree renders its rows. The helper asks the tree's renderer for a row's
 * label as if it were unselected, paints it into a transparent image and returns the alpha of its
 * top left pixel, along with the label text. The test opens a project with one file at the top
 * level and one in a subfolder. The project row and unmarked file rows must paint nothing at that
 * corner, while the selected file row must paint something there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project tree shows a project row and the rows of its files, the selected file marked active. */
class ProjectTreeRowsTest {

    /** The renderer of a row of the project tree, painted unselected; the alpha of its top left pixel. */
    private static int cornerAlpha(AppContext app, int row, String[] text) {
        // The node is taken from the row's tree path, so the row must already exist in the tree.
        Object node = app.tree.getPathForRow(row).getLastPathComponent();
        // The renderer is asked with selected and focus both false. Paint at the corner therefore
        // comes from the row's own mark, not from the selection highlight.
        JLabel label = (JLabel) app.tree.getCellRenderer().getTreeCellRendererComponent(app.tree, node, false, true,
                app.tree.getModel().isLeaf(node), row, false);
        assertNotNull(label.getIcon());
        text[0] = label.getText();
        // A label that has never been laid out has zero size, so it is given its preferred size
        // before painting.
        label.setSize(label.getPreferredSize());
        // A new ARGB image starts fully transparent, so an alpha of 0 at the corner means the
        // label painted nothing there.
        BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_ARGB);
        label.paint(image.getGraphics());
        // The unsigned shift keeps the alpha in the range 0 to 255. With a signed shift, an opaque
        // pixel such as 0xFF000000 would give -1.
        return image.getRGB(0, 0) >>> 24;
    }

    @Test
    void aProjectRowAndItsFileRowsTheSelectedOneMarked(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("rows" + Project.getSuffix()), "").toFile();
        File top = Files.writeString(dir.resolve("Top.java"), "class Top {}\n").toFile();
        Files.createDirectory(dir.resolve("sub"));
        File inner = Files.writeString(dir.resolve("sub/Inner.java"), "class Inner {}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                Project project = app.getCurrentProject();
                project.addFile(top, false, true);
                project.addFile(inner, false, true);
                // The tree is refreshed after the files are added, so their rows exist before they
                // are looked up.
                app.refreshState(true, false);
            });
            SwingUtilities.invokeAndWait(() -> {
                String[] text = new String[1];
                assertEquals(0, cornerAlpha(app, 0, text));
                // The project row shows the project file's name without its suffix.
                assertEquals("rows", text[0]);

                int topRow = app.tree.getRowForPath(app.tree.findPath(top));
                int innerRow = app.tree.getRowForPath(app.tree.findPath(inner));
                app.tree.setSelectionRow(topRow);
                // With Top.java selected in the tree, its row paints at the corner even though the
                // renderer is asked to paint it unselected.
                assertNotEquals(0, cornerAlpha(app, topRow, text));
                assertTrue(text[0].startsWith("Top.java"));
                // Inner.java is not the selected file, so its corner stays transparent.
                assertEquals(0, cornerAlpha(app, innerRow, text));
                // the mark and the separator before the folder are hidden strings
                assertTrue(text[0].startsWith("Inner.java") && text[0].endsWith("sub"));
                // The project is closed on the event thread before the window is disposed.
                app.closeProject(app.getCurrentProject(), false, true);
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
