/*
 * Puts a `FileChooserPanel` over a `FileChooserModel` in a shown frame and drives it on the event
 * thread. The tests move into a folder by double-click, back and forward through history, and up
 * with Backspace. Folders list first, then files in natural order or by extension. A typed filter
 * pattern hides non-matching files but keeps folders. Helpers read file names from the panel's
 * list model, send synthetic mouse and key events, and find the sort and filter combo boxes by
 * walking the component tree.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The embedded file browser (a FileChooserPanel over a FileChooserModel, as the main window
 * holds it): moving through folders, and how it orders and filters their files.
 */
class FileBrowserTest {
    private JFrame frame;
    /**
     * Typed as the main window holds it; the tests use only its list, history and combo boxes.
     */
    private FileChooserPanel<List<Integer>> panel;

    @BeforeEach
    void showBrowser() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            panel = new FileChooserPanel<>(new FileChooserModel());
            frame = new JFrame();
            frame.getContentPane().add(panel);
            frame.setSize(400, 500);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void closeBrowser() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void browsesIntoAFolderThenBackForwardAndUp(@TempDir Path dir) throws Exception {
        Files.createDirectory(dir.resolve("inner"));
        Files.writeString(dir.resolve("inner").resolve("note.txt"), "x");
        Files.writeString(dir.resolve("top.txt"), "x");
        // Canonical paths are compared on both sides, so a temporary folder reached through a link
        // still equals the panel's current folder.
        File top = dir.toFile().getCanonicalFile();
        File inner = new File(top, "inner");

        onEdt(() -> panel.navigateTo(top));
        // The folder "inner" comes before the file "top.txt".
        assertEquals(List.of("inner", "top.txt"), names());

        // Index 0 is "inner", so the double-click opens that folder.
        onEdt(() -> doubleClick(0));
        assertEquals(inner, current());
        assertEquals(List.of("note.txt"), names());

        onEdt(panel::goBack);
        assertEquals(top, current());
        onEdt(panel::goForward);
        assertEquals(inner, current());

        // Backspace goes up to the parent, and this move is recorded in history, since `goBack`
        // then returns to "inner".
        onEdt(() -> pressKey(KeyEvent.VK_BACK_SPACE));
        assertEquals(top, current());
        onEdt(panel::goBack);
        assertEquals(inner, current());
    }

    @Test
    void listsFoldersFirstThenNamesInNaturalOrderOrByExtension(@TempDir Path dir) throws Exception {
        for (String name : List.of("b.java", "a10.txt", "a9.txt", "c.md")) {
            Files.writeString(dir.resolve(name), "x");
        }
        Files.createDirectory(dir.resolve("zdir"));

        onEdt(() -> panel.navigateTo(dir.toFile()));
        // "zdir" leads as the only folder, and a9 precedes a10 because 9 < 10 by value.
        assertEquals(List.of("zdir", "a9.txt", "a10.txt", "b.java", "c.md"), names());

        onEdt(() -> sortBox().setSelectedItem(SortColumn.EXTENSION));
        // By extension, java and md come before txt; the two txt files keep their natural order,
        // and the folder stays first.
        assertEquals(List.of("zdir", "b.java", "c.md", "a9.txt", "a10.txt"), names());
    }

    @Test
    void typedPatternShowsOnlyMatchingFilesAndTheFolders(@TempDir Path dir) throws Exception {
        for (String name : List.of("a.txt", "b.java", "c.txt")) {
            Files.writeString(dir.resolve(name), "x");
        }
        Files.createDirectory(dir.resolve("sub"));

        onEdt(() -> panel.navigateTo(dir.toFile()));
        assertEquals(4, names().size());

        onEdt(() -> filterEditor().setText(".txt"));
        // The empty task runs after any work the text change queued, so the list is updated before
        // it is read.
        onEdt(() -> { });
        // "sub" stays although it does not match ".txt", because folders are never filtered out.
        assertEquals(List.of("sub", "a.txt", "c.txt"), names());
    }

    @Test
    void naturalOrderComparesNumbersByValueAndIgnoresCase() {
        assertTrue(FileChooserPanel.compareNatural("file9", "file10") < 0);
        // "010" counts as 10, which is greater than 9.
        assertTrue(FileChooserPanel.compareNatural("file010", "file9") > 0);
        // Case is ignored, so "Beta" sorts after "alpha".
        assertTrue(FileChooserPanel.compareNatural("Beta", "alpha") > 0);
        // '.' (46) sorts before 'a' (97), and ' ' (32) before 'b' (98).
        assertTrue(FileChooserPanel.compareNatural(".hidden", "abc") < 0);
        assertTrue(FileChooserPanel.compareNatural("a b", "ab") < 0);
    }

    private File current() throws IOException {
        return panel.getCurrentDirectory().getCanonicalFile();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < panel.listModel.getSize(); i++) {
            names.add(panel.listModel.get(i).file.getName());
        }
        return names;
    }

    private void doubleClick(int index) {
        // The cell's bounds place the synthetic click 5 pixels in from the left and halfway down
        // the row.
        Rectangle cell = panel.fileList.getCellBounds(index, index);
        // A click count of 2 makes it a double-click, dispatched straight to the list without
        // going through the event queue.
        panel.fileList.dispatchEvent(new MouseEvent(panel.fileList, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                cell.x + 5, cell.y + cell.height / 2, 2, false, MouseEvent.BUTTON1));
    }

    private void pressKey(int keyCode) {
        // The event is handed to the list's key listeners directly, so keyboard focus does not
        // matter.
        KeyEvent event = new KeyEvent(panel.fileList, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : panel.fileList.getKeyListeners()) {
            listener.keyPressed(event);
        }
    }

    private JComboBox<?> sortBox() {
        for (JComboBox<?> box : combos(panel, new ArrayList<>())) {
            // The sort box is recognised by its first item being a `SortColumn`.
            if (box.getItemCount() > 0 && box.getItemAt(0) instanceof SortColumn) {
                return box;
            }
        }
        throw new AssertionError("no sort combo box");
    }

    private JTextComponent filterEditor() {
        for (JComboBox<?> box : combos(panel, new ArrayList<>())) {
            if (box instanceof FileFilterComboBox) {
                return (JTextComponent) box.getEditor().getEditorComponent();
            }
        }
        throw new AssertionError("no filter combo box");
    }

    /**
     * Depth-first search of the component tree; a combo box is added but not searched, so combos
     * nested inside it are never found.
     */
    private static List<JComboBox<?>> combos(Container container, List<JComboBox<?>> found) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox<?> box) {
                found.add(box);
            } else if (component instanceof Container child) {
                combos(child, found);
            }
        }
        return found;
    }

    private static void onEdt(Runnable action) throws Exception {
        // Runs the action on the event thread and waits, so the assertions that follow see its
        // effects.
        SwingUtilities.invokeAndWait(action);
    }
}
