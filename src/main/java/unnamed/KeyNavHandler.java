package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

/**
 * Keys of the file browser's list: Enter opens the selected folder in the browser, or hands the
 * selected files to the browser's listeners; Backspace goes to the parent folder.
 */
class KeyNavHandler extends KeyAdapter {
    final FileChooserPanel<?> panel;

    KeyNavHandler(FileChooserPanel<?> panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getModifiersEx() != 0) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            List<FileEntry> selected = panel.getSelectedFiles();
            if (selected.size() == 1 && selected.get(0).directory) {
                panel.navigateTo(selected.get(0).file);
            } else if (!selected.isEmpty()) {
                panel.notifySelection(selected);
            }
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            if (panel.getCurrentDirectory() != null) {
                File parent = panel.model.getParentDirectory(panel.getCurrentDirectory());
                if (parent != null) {
                    panel.navigateTo(parent);
                }
            }
            e.consume();
        }
    }
}
