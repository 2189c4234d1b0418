package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The keys and the mouse of the console lines: F7 steps through entries, arrows and clicks select, copy. */
class ConsoleGridKeysTest {

    @Test
    void keysAndClicksSelectLinesAndCopyThem(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        String source = Files.writeString(dir.resolve("Some.java"), "class Some {\n}\n").toString();
        SwingUtilities.invokeAndWait(() -> {
            ConsolePanel console = new ConsolePanel("c", "c", "c");
            console.setSize(400, 300);
            console.doLayout();
            console.write("zero\n" + source + ":1: error: x\ntwo\n" + source + ":2: error: y\n"
                    + "Missing.java:3: error: z\n", StandardCharsets.UTF_8, 0);
            ConsoleView view = console.getModel();
            GridCellHandler keys = view.gridHandlers[0];
            JComponent host = view.panes[0].component;
            // F7 goes to the next entry that refers to a file, shift-F7 back; a missing file is skipped
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F7, KeyEvent.CHAR_UNDEFINED));
            assertEquals(1, view.getSelectedIndex());
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F7, KeyEvent.CHAR_UNDEFINED));
            assertEquals(3, view.getSelectedIndex());
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F7, KeyEvent.CHAR_UNDEFINED));
            assertEquals(1, view.getSelectedIndex());
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F7,
                    KeyEvent.CHAR_UNDEFINED));
            assertEquals(3, view.getSelectedIndex());
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F7,
                    KeyEvent.CHAR_UNDEFINED));
            assertEquals(1, view.getSelectedIndex());
            // arrows move the selected line
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            assertEquals(2, view.getSelectedIndex());
            // a click on a plain line selects it
            int rowHeight = host.getFontMetrics(host.getFont()).getHeight();
            keys.mouseClicked(new MouseEvent(host, MouseEvent.MOUSE_CLICKED, 0, 0, 40, rowHeight / 2, 1, false,
                    MouseEvent.BUTTON1));
            assertEquals(0, view.getSelectedIndex());
            // the menu shortcut with C copies the selected line
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, ComponentUtil.MENU_SHORTCUT_MASK,
                    KeyEvent.VK_C, 'c'));
            try {
                assertEquals("zero\n", Toolkit.getDefaultToolkit().getSystemClipboard()
                        .getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // ctrl-F7 drops the selection
            keys.keyPressed(new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F7,
                    KeyEvent.CHAR_UNDEFINED));
            assertTrue(view.getSelectedIndex() < 0);
            // on a wrapped line the cell under the mouse counts from its row's start: the second row's first
            // cell has the link style, so the mouse there shows the hand
            view.setWrapText(true);
            char[] text = new char[300];
            char[] styles = new char[300];
            Arrays.fill(text, 'x');
            Arrays.fill(styles, 8, 300, (char) 12);
            view.writeChars(text, styles, 300, 0, 0, 2, ChangeKind.UNUSED);
            keys.updateCursor(2, rowHeight + rowHeight / 2, 0);
            assertEquals(Cursor.HAND_CURSOR, host.getCursor().getType());
        });
    }
}
