/*
 * Checks that a PresentationView takes its orientation from the settings its class shares, and
 * gives the host the anchor that follows from them. The test sets the shared settings, builds a
 * view on a TestViewerHost and reads the anchor the host received. It restores the shared settings
 * afterwards.
 */
package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import solsavo.viewer.Anchor;
import solsavo.viewer.TestViewerHost;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * The presentation viewer base. Its panels and tool bar are laid out with
 * constraints, and its settings stored under tag names, from the blanked
 * string table, so only the settings part runs.
 */
class PresentationViewerBaseTest {

    /**
     * Creation data with no debug context and no value, supporting neither sub-viewers nor
     * animation.
     */
    static class CreateData implements ViewerCreateData {
        public DebugContext getDebugContext() { return null; }
        public String getNativeValueTypeName() { return null; }
        public Value getValue() { return null; }
        public boolean isSubViewer() { return false; }
        public boolean supportsAnimation() { return false; }
        public boolean supportsSubViewers() { return false; }
    }

    /**
     * The smallest PresentationView. Its per-class settings live in one static field that every
     * Picture instance shares.
     */
    static class Picture extends PresentationView<PresentationView.Settings> {
        static final Settings perClass = new Settings();
        int configured;

        Picture() {
            super(new CreateData(), VERTICAL | ROUND, 0);
        }

        @Override public void configure() { configured++; }
        @Override protected Settings createGlobalSettings() { return new Settings(); }
        @Override public JPanel createGui() { return new JPanel(); }
        @Override protected Settings getPerClassSettings() { return perClass; }
        @Override protected Settings getSettingsCopy(Settings settings) { return settings.getCopy(); }
        @Override public String getViewName() { return "picture"; }
        @Override public void getInfo(ViewerInfo info) { }
    }

    @Test
    void newViewTakesItsAnchorFromTheClassSettings() {
        TestViewerHost host = new TestViewerHost();
        // Vertical and reversed settings together lead to the BOTTOM_LEFT anchor.
        Picture.perClass.showVertical = true;
        Picture.perClass.showReversed = true;
        try {
            Picture view = new Picture();
            view.build(host, null);
            assertSame(Anchor.BOTTOM_LEFT, host.anchor);
            assertTrue(view.showVertical());
            assertTrue(view.showReversed());

            // A view created after this change is still vertical but no longer reversed, and its
            // anchor becomes TOP_LEFT.
            Picture.perClass.showReversed = false;
            Picture other = new Picture();
            other.build(host, null);
            assertSame(Anchor.TOP_LEFT, host.anchor);
            assertFalse(other.showReversed());
        } finally {
            // perClass is static, so it is reset to false for any later test that builds a
            // Picture.
            Picture.perClass.showVertical = false;
            Picture.perClass.showReversed = false;
        }
    }
}
