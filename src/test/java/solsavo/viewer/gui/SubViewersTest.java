package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

/** G3: sub-viewers created with a viewer, shared between linked viewers and released with it. */
class SubViewersTest {

    static class Host implements ViewerInitData {
        JComponent subview;
        int subviewCalls;

        public boolean getAutoUpdate() { return false; }
        public String getExpression() { return "a"; }
        public JComponent getMainPanel() { return null; }
        public String getName() { return "a"; }
        public boolean getNeedParen() { return false; }
        public Scope getScope() { return null; }
        public boolean isIndexable() { return false; }
        public void setAnchor(Anchor anchor, boolean enabledSet) { }
        public void setAutoUpdate(boolean autoUpdate) { }
        public void setControls(JComponent controlsPanel) { }
        public void setIndexable(boolean indexable) { }
        public void setLabelPos(Point a, LabelHorzPosition b, LabelVertPosition c, Point d,
                LabelHorzPosition e, LabelVertPosition f) { }
        public void setMainPanel(JComponent component, int index) { }
        public void setPanels(JComponent a, JComponent b, JComponent c, int index) { }
        public void setSubviewPanel(JComponent subviewPanel, SubviewerPosition position) {
            subview = subviewPanel;
            subviewCalls++;
        }
        public void stateChanged() { }
        public void update() { }
    }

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
        viewer.build(new Host(), null);
        List<SubViewer> subs = SubViewer.getSubViewers(viewer);
        assertNotNull(subs);
        assertEquals(1, subs.size());
        assertNotNull(subs.get(0).getComponent());
        viewer.destroy();
        assertNull(SubViewer.getSubViewers(viewer));
    }

    @Test
    void linkedViewerSharesTheSubViewersOfItsOriginal() {
        Bars original = new Bars();
        original.build(new Host(), null);
        Bars shared = new Bars();
        SubViewer.linkSubViewers(shared, original);
        assertSame(SubViewer.getSubViewers(original).get(0), SubViewer.getSubViewers(shared).get(0));
        SubViewer.unlinkSubViewers(shared);
        assertNull(SubViewer.getSubViewers(shared));
        SubViewer.releaseAll(original);
        assertNull(SubViewer.getSubViewers(original));
    }

    @Test
    void subViewerPanelIsHiddenWhileThereIsNoValue() throws Exception {
        Host host = new Host();
        Bars viewer = new Bars();
        viewer.build(host, null);
        viewer.setSubViewValue(null, null, true);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, host.subviewCalls, "nothing shown, nothing to hide");
        viewer.destroy();
    }
}
