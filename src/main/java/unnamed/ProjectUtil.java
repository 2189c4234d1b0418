package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * What the file browser asks about the files of the platform: names, roots, home folders, kinds
 * of folders and their contents, answered by the platform's {@link FileSystemView}.
 */
final class ProjectUtil {

    private ProjectUtil() {
    }

    private static FileSystemView view() {
        return FileSystemView.getFileSystemView();
    }

    /** The name the platform shows for the file. */
    static String getDisplayName(File file) {
        String name = view().getSystemDisplayName(file);
        if (name == null || name.isEmpty()) {
            name = file.getName().isEmpty() ? file.getPath() : file.getName();
        }
        return name;
    }

    /**
     * The parent of a folder that is not a folder of the file system (such as the platform's
     * "computer" node), or null for a file of the file system.
     */
    static File resolveFile(File file) {
        if (view().isFileSystem(file)) {
            return null;
        }
        return view().getParentDirectory(file);
    }

    /**
     * Adds the files of a folder to a list.
     * @param dir the folder
     * @param useFileHiding whether hidden files are left out
     * @param files the list the files are added to
     * @return false if the folder cannot be listed
     */
    static boolean collectFiles(File dir, boolean useFileHiding, List<? super File> files) {
        File[] children;
        if (view().isFileSystem(dir)) {
            children = dir.listFiles();
            if (children == null) {
                return false;
            }
        } else {
            children = view().getFiles(dir, false);
        }
        for (File child : children) {
            if (!useFileHiding || !view().isHiddenFile(child)) {
                files.add(child);
            }
        }
        return true;
    }

    static File[] getRoots() {
        return view().getRoots();
    }

    /** The user's home folder and, if it is another one, the platform's default folder for documents. */
    static List<File> getHomeDirectories() {
        List<File> homes = new ArrayList<>();
        File home = view().getHomeDirectory();
        if (home != null && home.isDirectory()) {
            homes.add(home);
        }
        File documents = view().getDefaultDirectory();
        if (documents != null && documents.isDirectory() && !documents.equals(home)) {
            homes.add(documents);
        }
        return homes;
    }

    static boolean isTraversable(File file) {
        return Boolean.TRUE.equals(view().isTraversable(file));
    }

    static boolean isHidden(File file) {
        return view().isHiddenFile(file);
    }

    static boolean isFloppyDrive(File file) {
        return view().isFloppyDrive(file);
    }

    static boolean isComputerNode(File file) {
        return view().isComputerNode(file);
    }

    static boolean isDrive(File file) {
        return view().isDrive(file);
    }

    /** Whether the file is a folder of the platform that is not a folder of the file system. */
    static boolean isSpecialFolder(File file) {
        return !view().isFileSystem(file);
    }

    /** Whether the file is a folder of the file system, as opposed to a node of the platform's shell. */
    static boolean isFileSystem(File file) {
        return view().isFileSystem(file);
    }

    /** Whether the file is a root of the platform's tree of folders. */
    static boolean isRoot(File file) {
        return view().isRoot(file);
    }

    /** The parent folder, or null for a root. */
    static File parentOf(File file) {
        return view().getParentDirectory(file);
    }
}
