package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Under CDE/Motif, whose look has no icons of files, the project tree paints each row with an icon. */
class LookTreeIconsTest {

    /** Lays out and paints the tree; each row has an icon that fills the row's height. */
    private static void assertRowsPaintWithIcons(AppContext app) {
        assertTrue(app.tree.getRowCount() >= 2);
        for (int row = 0; row < app.tree.getRowCount(); row++) {
            Object node = app.tree.getPathForRow(row).getLastPathComponent();
            JLabel label = (JLabel) app.tree.getCellRenderer().getTreeCellRendererComponent(app.tree, node, false,
                    true, app.tree.getModel().isLeaf(node), row, false);
            // the renderer asks for icons of the row's height less a pixel above and below
            assertEquals(app.tree.getRowBounds(row).height - 2, label.getIcon().getIconHeight());
        }
        app.tree.setSize(app.tree.getPreferredSize());
        app.tree.paint(new BufferedImage(app.tree.getWidth(), app.tree.getHeight(), BufferedImage.TYPE_INT_ARGB)
                .getGraphics());
    }

    @Test
    void theTreePaintsItsRowsUnderCdeMotifEvenForADeletedFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("looks" + Project.getSuffix()), "").toFile();
        File file = Files.writeString(dir.resolve("Shown.java"), "class Shown {}\n").toFile();
        String before = UIManager.getLookAndFeel().getClass().getName();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                app.getCurrentProject().addFile(file, false, true);
                app.refreshState(true, false);
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                    if (info.getName().equals("CDE/Motif")) {
                        assertNotNull(app.applyLookAndFeel(info.getClassName(), info.getName(), app));
                    }
                }
                assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
                assertRowsPaintWithIcons(app);
                // a file deleted after it was listed still gets an icon
                assertTrue(file.delete());
                app.tree.treeDidChange();
                assertRowsPaintWithIcons(app);
                app.closeProject(app.getCurrentProject(), false, true);
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                app.applyLookAndFeel(before, before, app);
                app.dispose();
            });
        }
    }
}
