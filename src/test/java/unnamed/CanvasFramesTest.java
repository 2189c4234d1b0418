/*
 * Tests PositionedFrame on the DebugViewer desktop inside a real window; each test runs on the
 * event thread through invokeAndWait and is skipped when no display exists. One test pins one
 * frame and selects another, sends a mouse press to the bare desktop, and expects both states
 * cleared. The other compares the frame's insets before, during and after locking.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Frames on the canvas; a click on the empty canvas deselects and unpins them. */
class CanvasFramesTest {

    @Test
    void clickOnTheEmptyCanvasDeselectsAndUnpinsFrames() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            DebugViewer canvas = new DebugViewer();
            JFrame window = new JFrame();
            window.add(canvas);
            window.setSize(500, 400);
            window.setVisible(true);
            PositionedFrame pinned = new PositionedFrame();
            PositionedFrame selected = new PositionedFrame();
            // Each frame is 100 by 60 at the desktop's origin, so the later press at (300, 300)
            // misses both.
            for (PositionedFrame frame : new PositionedFrame[] {pinned, selected}) {
                frame.setSize(100, 60);
                canvas.desktop.add(frame);
                frame.setVisible(true);
            }
            pinned.setPinned(true);
            try {
                selected.setSelected(true);
            } catch (PropertyVetoException e) {
                throw new AssertionError(e);
            }
            assertTrue(pinned.isEmphasized());
            assertTrue(selected.isSelected());

            // dispatchEvent delivers the press at once on this thread, so the asserts right after
            // it already see its effect.
            canvas.desktop.dispatchEvent(new MouseEvent(canvas.desktop, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 300, 300, 1, false, MouseEvent.BUTTON1));
            assertFalse(pinned.isEmphasized());
            assertFalse(selected.isSelected());
            assertNull(canvas.desktop.getSelectedFrame());
            window.dispose();
        });
    }

    @Test
    void aLockedFrameHasNoTitleBarAboveItsContent() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            PositionedFrame frame = new PositionedFrame();
            frame.getContentPane().add(new JLabel("label"));
            // The insets of an unlocked frame are the reference for both the locked state and the
            // unlocked-again state.
            int withTitle = frame.getFrameInsets().top;
            frame.setLocked(true);
            Insets locked = frame.getFrameInsets();
            assertTrue(locked.top < withTitle);
            // When locked, the top inset equals the left one, which shows that no title bar sits
            // above the content.
            assertEquals(locked.left, locked.top);
            assertFalse(frame.isResizable());
            frame.setLocked(false);
            assertEquals(withTitle, frame.getFrameInsets().top);
        });
    }
}
