package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of the file browser's list: a double click opens a folder in the browser and
 * hands a file to the browser's listeners; the popup trigger shows the listeners' file menu.
 */
class FileListMouseHandler extends MouseAdapter {
    final FileChooserPanel<?> panel;

    FileListMouseHandler(FileChooserPanel<?> panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int index = panel.fileList.locationToIndex(e.getPoint());
        if (index < 0 || !panel.fileList.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        FileEntry entry = panel.listModel.getElementAt(index);
        if (entry.directory) {
            panel.navigateTo(entry.file);
        } else {
            panel.notifyFileSelected(entry.file, true);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            Point point = e.getPoint();
            panel.showContextMenu(point.x, point.y);
        }
    }
}
