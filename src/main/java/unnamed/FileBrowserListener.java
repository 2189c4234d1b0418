package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * What the main window does for its file browser: it opens the files the user opens in the
 * browser, offers them in a popup menu, and lets the file choosers start in the folder the browser shows.
 */
class FileBrowserListener implements FileTransferListener {
    final AppContext context;

    FileBrowserListener(AppContext context) {
        this.context = context;
    }

    /** Opens the files chosen together in the browser. */
    @Override
    public void addFiles(List<? extends File> files) {
        context.openFiles(files, false, -1);
    }

    /** The browser shows another folder. */
    @Override
    public void addFile(File file) {
        LineHeightCache.setFile(file);
    }

    /** Opens the file the user opened in the browser. */
    @Override
    public void removeFile(File file) {
        context.openFiles(List.of(file), false, -1);
    }

    @Override
    public void showFileMenu(List<File> files, Component invoker, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem openItem = new JMenuItem("Open");
        openItem.addActionListener(e -> context.openFiles(files, false, -1));
        menu.add(openItem);
        menu.show(invoker, x, y);
    }
}
