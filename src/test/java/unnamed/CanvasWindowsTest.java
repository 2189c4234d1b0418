package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.DesktopManager;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import solsavo.viewer.gui.BarGraphView;
import solsavo.viewer.gui.BarGraphViewBase;

/** Canvas windows, their watched expressions, labels and files. */
class CanvasWindowsTest {

    /** The value of the supplier once it is the expected one, read on the event thread; fails after 30 s. */
    private static void awaitValue(Object expected, Supplier<Object> value) throws Exception {
        // A single-slot array lets the lambda run on the event thread hand back the value it read.
        Object[] last = new Object[1];
        // 300 tries with a 100 ms sleep after each miss give the 30 s; a match returns at once.
        for (int i = 0; i < 300; i++) {
            SwingUtilities.invokeAndWait(() -> last[0] = value.get());
            if (expected.equals(last[0])) {
                return;
            }
            Thread.sleep(100);
        }
        // This is reached only after every try missed, and asserting on the last value read makes
        // the failure report what was actually seen.
        assertEquals(expected, last[0]);
    }

    /** Runs the test with the main window's session stopped in Loop at line 5, in the first round of its loop. */
    private static void withStoppedDebuggee(Path dir, DebuggeeTest test) throws Exception {
        withStoppedDebuggee(dir, "Loop", DebugRunTest.SOURCE, test);
    }

    /** Runs the test with the main window's session stopped in the class at line 5, the first time it gets there. */
    private static void withStoppedDebuggee(Path dir, String name, String source, DebuggeeTest test) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        TestDebuggees.compile(dir, name, source);
        DebugSession session = AppContext.getProjectView();
        // Listening starts before the window opens and before the debuggee is launched, so the
        // events from its start are already being queued.
        BlockingQueue<String> events = DebugRunTest.listen(session);
        AppContext app = TestWindows.shownMainWindow();
        try {
            session.join(TestDebuggees.launch(dir, name));
            DebugRunTest.await(events, "first stop");
            // The canvas may take over the session after the first stop, so the test polls until
            // app.canvas.session is this session before it sets a limit.
            awaitValue(true, () -> app.canvas.session == session);
            // setLimit lets the debuggee run on to the given source line; the test waits for the
            // running event and then for the stop there.
            session.setLimit(name + ".java", 5);
            DebugRunTest.await(events, "running");
            DebugRunTest.await(events, "stop");
            test.run(session, events, app);
        } finally {
            // Closing the session and waiting for done ends the debuggee before the window is
            // disposed, even when the test failed.
            session.close();
            DebugRunTest.await(events, "done");
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    interface DebuggeeTest {
        void run(DebugSession session, BlockingQueue<String> events, AppContext app) throws Exception;
    }

    /**
     * Asserts that the canvas holds exactly one watch and returns it.
     */
    private static DebugSession4 onlyWatch(DebugViewer canvas) {
        assertEquals(1, canvas.expressions.size());
        return canvas.expressions.values().iterator().next();
    }

    @Test
    void canvasWindowShowsAVariableOfTheDebuggee(@TempDir Path dir) throws Exception {
        withStoppedDebuggee(dir, (session, events, app) -> {
            ParentPanel[] window = new ParentPanel[1];
            SwingUtilities.invokeAndWait(() -> window[0] = new ParentPanel(session, null, null, null, "total", null, null,
                    null, null, session.getKind()));
            try {
                // The window's editor canvas got its one watch from the expression text passed to
                // the constructor.
                DebugSession4 watch = onlyWatch(window[0].editor);
                awaitValue("0", watch.valueLabel::getText);
                SwingUtilities.invokeAndWait(() -> {
                    assertEquals("total", watch.row.textLabel.getText());
                    // The name row sits right on top of the frame: its bottom edge is the frame's
                    // top edge.
                    assertEquals(watch.frame.getY(), watch.row.getY() + watch.row.getHeight());
                    assertFalse(watch.row.data.nullMode);
                });
            } finally {
                // The window is closed in finally, so a failed assert does not leave it open.
                SwingUtilities.invokeAndWait(window[0].view::onClosing);
            }
        });
    }

    @Test
    void watchedExpressionIsReadAgainAtTheNextStop(@TempDir Path dir) throws Exception {
        withStoppedDebuggee(dir, (session, events, app) -> {
            // A dialog given no scope adds the watch to the main window's canvas.
            SwingUtilities.invokeAndWait(() -> new ExpressionDialog(app.canvas, null).applyExpression("total", null));
            DebugSession4 watch = onlyWatch(app.canvas);
            awaitValue("0", watch.valueLabel::getText);
            session.setLimit("Loop.java", 7);
            DebugRunTest.await(events, "stop");
            awaitValue("10", watch.valueLabel::getText);
        });
    }

    @Test
    void aWatchedArrayGetsItsViewerWhichFollowsTheNextStop(@TempDir Path dir) throws Exception {
        String source = String.join("\n",
                "public class Bars {",
                "    public static void main(String[] args) {",
                "        int[] data = {3, 1, 2};",
                "        for (int i = 0; i < 2; i++) {",
                "            data = new int[] {7, 1, 2};",
                "        }",
                "    }",
                "}",
                "");
        withStoppedDebuggee(dir, "Bars", source, (session, events, app) -> {
            SwingUtilities.invokeAndWait(() -> new ExpressionDialog(app.canvas, null).applyExpression("data", null));
            DebugSession4 watch = onlyWatch(app.canvas);
            // The watch counts as showing its viewer once its current options panel sits inside
            // the frame's content pane.
            awaitValue(true, () -> watch.current != null
                    && watch.frame.getContentPane().isAncestorOf(watch.current.getOptions().getMainPanel()));
            BarGraphView graph = assertInstanceOf(BarGraphView.class, watch.current.getViewer(), "an int[] shows as bars");
            // the bars are not painted (a hidden string stops the painting): the tool tip of the first bar
            // tells its value once the bars have their place
            Field bars = BarGraphViewBase.class.getDeclaredField("barArea");
            bars.setAccessible(true);
            bars.set(graph, new Rectangle(0, 0, 10, 100));
            MouseEvent onFirstBar = new MouseEvent(graph.getMainPanel(), MouseEvent.MOUSE_MOVED, 0, 0, 5, 50, 0, false);
            awaitValue(true, () -> graph.getMainToolTipText(onFirstBar).endsWith("3"));
            session.setLimit("Bars.java", 5);
            DebugRunTest.await(events, "stop");
            awaitValue(true, () -> graph.getMainToolTipText(onFirstBar).endsWith("7"));
            assertSame(graph, watch.current.getViewer());
        });
    }

    @Test
    void aWatchWithAScopeIsReadOnlyInAFrameOfItsMethod(@TempDir Path dir) throws Exception {
        withStoppedDebuggee(dir, (session, events, app) -> {
            SwingUtilities.invokeAndWait(() -> {
                ExpressionDialog dialog = new ExpressionDialog(app.canvas, null);
                // The two watches of total differ only in scope: one is bound to Loop.main, where
                // the debuggee is stopped, and the other to Loop.other.
                dialog.applyExpression("total", new MethodScope("Loop", "main", null, -1));
                dialog.applyExpression("total", new MethodScope("Loop", "other", null, -1));
            });
            DebugSession4[] watches = app.canvas.expressions.values().toArray(new DebugSession4[0]);
            awaitValue("0", watches[0].valueLabel::getText);
            // The test takes the second of the map's values as the Loop.other watch; outside a
            // frame of that method, its label stays empty.
            SwingUtilities.invokeAndWait(() -> assertEquals("", watches[1].valueLabel.getText()));
        });
    }

    @Test
    void aWatchThatCannotBeReadTellsWhyInTheOutputTab(@TempDir Path dir) throws Exception {
        withStoppedDebuggee(dir, (session, events, app) -> {
            // The test expects missing to be unreadable at the stop and expects the reason to
            // begin with the expression's name.
            SwingUtilities.invokeAndWait(() -> new ExpressionDialog(app.canvas, null).applyExpression("missing", null));
            HistoryTextField field = TestWindows.find(app.outputPane, HistoryTextField.class);
            awaitValue(true, () -> field.getText().startsWith("missing: "));
            // The output field shows exactly the canvas's statusText.
            SwingUtilities.invokeAndWait(() -> assertEquals(field.getText(), app.canvas.statusText));
        });
    }

    @Test
    void selectingAFrameHighlightsTheNameOfItsExpression() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                app.bottomTabs.setSelectedComponent(app.outputPane);
                DebugViewer canvas = app.canvas;
                // Adds a watch of a at (10, 10), with every other argument null.
                canvas.addExpression(null, null, null, null, "a", null, null, null, new Point(10, 10), null);
                DebugSession4 watch = onlyWatch(canvas);
                try {
                    watch.frame.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    throw new AssertionError(e);
                }
                // Selecting the frame highlights its name row in the canvas's highlightColor.
                assertTrue(watch.row.highlighted);
                assertEquals(canvas.highlightColor, watch.row.textLabel.getForeground());
                // A press on the desktop at (300, 5) deselects the frame, and the row goes back to
                // normalColor.
                canvas.desktop.dispatchEvent(new MouseEvent(canvas.desktop, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, 300, 5, 1, false, MouseEvent.BUTTON1));
                assertFalse(watch.frame.isSelected());
                assertFalse(watch.row.highlighted);
                assertEquals(canvas.normalColor, watch.row.textLabel.getForeground());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void theNameOfAnExpressionFollowsItsFrameWhenTheFrameIsMoved() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        try {
            DebugSession4[] watch = new DebugSession4[1];
            SwingUtilities.invokeAndWait(() -> {
                app.bottomTabs.setSelectedComponent(app.outputPane);
                app.canvas.addExpression(null, null, null, null, "a", null, null, null, new Point(10, 10), null);
                watch[0] = onlyWatch(app.canvas);
            });
            // the frame is dragged once the canvas has laid out its new frame and row
            SwingUtilities.invokeAndWait(() -> {
                DesktopManager manager = app.canvas.desktop.getDesktopManager();
                // The desktop manager's begin, drag and end sequence moves the frame as a mouse
                // drag would.
                manager.beginDraggingFrame(watch[0].frame);
                manager.dragFrame(watch[0].frame, 150, 120);
                manager.endDraggingFrame(watch[0].frame);
            });
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(new Point(150, 120), watch[0].frame.getLocation());
                // The row keeps its place above the frame: the same x, and a y equal to the
                // frame's 120 minus the row's height.
                assertEquals(new Point(150, 120 - watch[0].row.getHeight()), watch[0].row.getLocation());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void floatingLabelSnapsToTheGridAndIsRemovedFromItsPopup() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                app.bottomTabs.setSelectedComponent(app.outputPane);
                DebugViewer canvas = app.canvas;
                canvas.snapping = true;
                // With snapping on and this Grid, the test expects a label asked for at (47, 33)
                // to land on (40, 40), the nearest multiples of 20.
                canvas.snapper = new Grid(0, 20, 0, 20);
                FloatingLabel label = new FloatingLabel(canvas, new Point(47, 33), false, "note", true);
                // Constructing a FloatingLabel registers it in the canvas's floatingLabels list.
                assertSame(label, canvas.floatingLabels.get(0));
                // The label's own origin, converted into desktop coordinates.
                Point at = SwingUtilities.convertPoint(label.label, 0, 0, canvas.desktop);
                assertEquals(new Point(40, 40), at);
                label.showPopup(label.label);
                // The test takes the popup's third item, index 2, as the remove command and hides
                // the menu before clicking it.
                JMenuItem remove = (JMenuItem) label.popup.menu.getComponent(2);
                label.popup.menu.setVisible(false);
                remove.doClick();
                assertTrue(canvas.floatingLabels.isEmpty());
                // Removal empties the list and hides the label's frame.
                assertFalse(label.frame.isVisible());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void savedCanvasReopensWithItsFramesAndLabels(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        File file = dir.resolve("sums.canvas").toFile();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // The window is built with no session, the same way as the reopened window below,
                // so both are made alike.
                ParentPanel window = new ParentPanel(null, null, null, null, null, null, null, null, null, 4);
                window.editor.addExpression(null, null, null, null, "total", null, null, null, new Point(20, 20), null);
                window.editor.addExpression(null, null, null, null, "args.length", null, null, null, new Point(200, 40), null);
                new FloatingLabel(window.editor, new Point(30, 150), true, "sum of 1 to 4", false);
                // saveTo and open read and write through XmlHelper, whose names are hidden: the file is
                // written and read here, and the window reads it as ParentPanel.open does
                Document saved = write(window.editor, file);
                // Closing the window drops it from SubtitleDocument.openDocuments.
                window.view.onClosing();
                assertFalse(SubtitleDocument.openDocuments.contains(window));
                ParentPanel reopened = new ParentPanel(null, null, null, null, null, null, null, null, null, 4);
                // The reopened canvas must have both watches, and its label's frame must not be
                // resizable.
                assertTrue(reopened.loadDocument(read(file), file, app));
                assertEquals(2, reopened.editor.expressions.size());
                assertFalse(reopened.editor.floatingLabels.get(0).frame.isResizable());
                // Writing the reopened canvas again must give a DOM equal, node for node, to the
                // first save, so nothing is lost or added on the round trip; the failure message
                // is built only when the assert fails.
                Document read = write(reopened.editor, file);
                assertTrue(saved.isEqualNode(read), () -> text(saved) + " / " + text(read));
                reopened.view.onClosing();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    private static Document write(DebugViewer canvas, File file) {
        try {
            Document document = canvas.toDocument();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
            return document;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Renders a DOM as text for the failure message.
     */
    private static String text(Document document) {
        StringWriter text = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return text.toString();
    }

    @Test
    void aFileThatIsNotACanvasIsRefused(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        // The root element is notes, not the canvas format, so loading must be refused.
        File file = Files.writeString(dir.resolve("notes.xml"), "<notes><expression text='a'/></notes>").toFile();
        try {
            ParentPanel[] window = new ParentPanel[1];
            SwingUtilities.invokeAndWait(() -> window[0] = new ParentPanel(null, null, null, null, null, null, null, null, null, 4));
            CompletableFuture<Boolean> loaded = new CompletableFuture<>();
            // loadDocument runs through invokeLater because it is expected to show a modal alert,
            // whose showing does not return until the alert is closed; the future carries its
            // result back to this thread.
            SwingUtilities.invokeLater(() -> loaded.complete(window[0].loadDocument(read(file), file, app)));
            JDialog alert = TestWindows.waitForWindow(JDialog.class, JDialog::isModal);
            assertNotNull(alert);
            SwingUtilities.invokeAndWait(alert::dispose);
            // Once the alert is disposed, loadDocument must return false within 30 s and leave the
            // canvas without watches.
            assertFalse(loaded.get(30, TimeUnit.SECONDS));
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(window[0].editor.expressions.isEmpty());
                window[0].view.onClosing();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    /**
     * Parses the file into a DOM, and like write, it wraps failures in AssertionError for use
     * inside event-thread lambdas.
     */
    private static Document read(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
