/*
 * Checks the SubViewer registry. Building a viewer created with the SUBVIEWER flag registers one
 * sub-viewer for it. Linking lets a second viewer see the same list. Destroy, unlink and
 * releaseAll each remove a viewer's entry, after which getSubViewers returns null.
 */
package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.viewer.TestViewerHost;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;

/** Sub-viewers created with a viewer, shared between linked viewers and released with it. */
class SubViewersTest {

    /**
     * This is the smallest ViewerRoot that asks for a sub-viewer, and its updateState does
     * nothing, so only the base class's handling is exercised.
     */
    static class Bars extends ViewerRoot {
        Bars() {
            super(false, EnumSet.of(ViewerRoot.CreationFlags.SUBVIEWER));
        }

        @Override
        public String getViewName() {
            return "bars";
        }

        @Override
        public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context) {
        }
    }

    @Test
    void viewerWithSubViewerFlagGetsOneAndReleasesItOnDestroy() {
        Bars viewer = new Bars();
        // The sub-viewer exists after build; the constructor alone is not enough.
        viewer.build(new TestViewerHost(), null);
        List<SubViewer> subs = SubViewer.getSubViewers(viewer);
        assertNotNull(subs);
        assertEquals(1, subs.size());
        assertNotNull(subs.get(0).getComponent());
        viewer.destroy();
        // After destroy the viewer has no entry at all, so the lookup gives null rather than an
        // empty list.
        assertNull(SubViewer.getSubViewers(viewer));
    }

    @Test
    void linkedViewerSharesTheSubViewersOfItsOriginal() {
        Bars original = new Bars();
        original.build(new TestViewerHost(), null);
        // This viewer is never built, so its only sub-viewers are the ones it gets through the
        // link.
        Bars shared = new Bars();
        SubViewer.linkSubViewers(shared, original);
        assertSame(SubViewer.getSubViewers(original).get(0), SubViewer.getSubViewers(shared).get(0));
        // Unlinking removes only the shared viewer's entry; the original keeps its own entry until
        // releaseAll.
        SubViewer.unlinkSubViewers(shared);
        assertNull(SubViewer.getSubViewers(shared));
        SubViewer.releaseAll(original);
        assertNull(SubViewer.getSubViewers(original));
    }

    @Test
    void subViewerPanelIsHiddenWhileThereIsNoValue() throws Exception {
        TestViewerHost host = new TestViewerHost();
        Bars viewer = new Bars();
        viewer.build(host, null);
        viewer.setSubViewValue(null, null, true);
        // Waits until the events already queued on the Swing event thread have run, so anything
        // setSubViewValue queued has reached the host before the count is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, host.subviewCalls, "nothing shown, nothing to hide");
        viewer.destroy();
    }
}
