package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Walks class folders and archives and tells a listener about the class
 * files whose names end with a suffix.
 */
public final class ClassScanner {

    private static final String CLASS_SUFFIX = ".class";

    private ClassScanner() {
    }

    /**
     * Scans the enabled sources for top-level classes. Each source gets its own class loader, whose
     * parent is the loader of the program, so that the found classes see the
     * program's API.
     * @param sources the folders and archives.
     * @param listener receives the classes found and the problems.
     * @param suffix the end of the class file names to report; <code>null</code> or
     *        empty for every class file.
     */
    public static void scan(Iterable<? extends ClassSource> sources, ClassIndexListener listener, String suffix) {
        if (sources == null) {
            return;
        }
        String end = suffix == null || suffix.isEmpty() ? CLASS_SUFFIX : suffix;
        for (ClassSource source : sources) {
            if (source == null || !source.isEnabled()) {
                continue;
            }
            String path = source.getPath(0);
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            ClassLoader loader;
            try {
                loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, ClassScanner.class.getClassLoader());
            }
            catch (MalformedURLException e) {
                listener.reportMessages(new String[] { path + ": " + ExceptionMessages.messageOf(e) });
                continue;
            }
            if (file.isDirectory()) {
                scanDirectory(file, null, path, loader, listener, end);
            }
            else {
                scanArchive(file, path, loader, listener, end);
            }
        }
    }

    /** Whether the file is the class file of a top-level class; nested classes are not reported. */
    private static boolean isTopLevelClass(String fileName) {
        return fileName.endsWith(CLASS_SUFFIX) && fileName.indexOf('$', fileName.lastIndexOf('/') + 1) < 0;
    }

    private static void scanDirectory(File dir, String packageName, String path, ClassLoader loader,
            ClassIndexListener listener, String end) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                scanDirectory(child, packageName == null ? name : packageName + '.' + name, path, loader, listener, end);
            }
            else if (isTopLevelClass(name) && name.endsWith(end)) {
                listener.classFound(name, packageName, path, loader);
            }
        }
    }

    private static void scanArchive(File file, String path, ClassLoader loader, ClassIndexListener listener,
            String end) {
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entry.isDirectory() || !isTopLevelClass(entryName) || !entryName.endsWith(end)) {
                    continue;
                }
                int slash = entryName.lastIndexOf('/');
                String name = entryName.substring(slash + 1);
                String packageName = slash < 0 ? null : entryName.substring(0, slash).replace('/', '.');
                listener.classFound(name, packageName, path, loader);
            }
        }
        catch (IOException e) {
            listener.reportMessages(new String[] { path + ": " + ExceptionMessages.messageOf(e) });
        }
    }
}
