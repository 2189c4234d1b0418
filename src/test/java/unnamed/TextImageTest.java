package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** J10: the text image tool draws the program's name in the chosen colours (its Save stops at a hidden compare). */
class TextImageTest {

    @Test
    void thePreviewRendersTheTextInTheChosenColours() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeLater(() -> TestWindows.menuItem(TestWindows.menu(app, "Tools"), "Text Image...").doClick());
            JDialog dialog = TestWindows.waitForWindow(JDialog.class, shown -> shown == ImageRenderer.dialog);
            assertNotNull(dialog);
            BufferedImage[] rendered = new BufferedImage[1];
            SwingUtilities.invokeAndWait(() -> {
                PreviewPanel preview = TestWindows.find(dialog.getContentPane(), PreviewPanel.class);
                preview.setSize(200, 50);
                preview.background.setColor(0x0000ff);
                assertEquals("200 x 50", preview.sizeLabel.getText());
                rendered[0] = ImageRenderer.lastImage;
                dialog.dispose();
            });
            BufferedImage image = rendered[0];
            assertEquals(200, image.getWidth());
            assertEquals(0x0000ff, image.getRGB(0, 0) & 0xffffff);
            boolean drawn = false;
            for (int x = 0; x < 200 && !drawn; x++) {
                for (int y = 0; y < 50 && !drawn; y++) {
                    drawn = (image.getRGB(x, y) & 0xffffff) != 0x0000ff;
                }
            }
            assertTrue(drawn, "no text drawn");
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
