package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * The icons of files: the platform's icon of each file, in the size asked for, else the look's icon of
 * files, else a blank placeholder.
 */
final class ClassIcons {

    private ClassIcons() {
    }

    /**
     * @param file the file
     * @param size the size of the icon in pixels, or 0 or less for the platform's standard size
     * @return the icon of the file, never null
     */
    static Icon iconFor(File file, int size) {
        Icon icon = null;
        try {
            FileSystemView view = FileSystemView.getFileSystemView();
            icon = size > 0 ? view.getSystemIcon(file, size, size) : view.getSystemIcon(file);
        } catch (RuntimeException ex) {
            // The platform has no icon for the file (e.g. it was deleted meanwhile)
        }
        if (icon == null) {
            icon = UIManager.getIcon(file.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
        }
        if (icon == null) {
            // The look has no icon of files either (e.g. CDE/Motif)
            int side = size > 0 ? size : Config.baseSize;
            icon = new ImageIcon(new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB));
        }
        return icon;
    }
}
