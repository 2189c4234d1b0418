/*
 * Lists page items and opens one on a double click through the view of the dialog's page manager.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The list of a {@link PageListDialog}; a double click opens the page.
 */
class PageListView extends LabeledList<FileItem2> {

    PageListView(PageListDialog dialog, String label) {
        super(label);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2) {
                    return;
                }
                int index = locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a click below the last one, so
                // the bounds check keeps clicks on empty space from opening a page.
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    dialog.pageManager.view.handleFile(getModel().getElementAt(index).getFile());
                }
            }
        });
    }
}
