package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the file types of files by the extensions of the {@link FileTypeTable}, and keeps what it
 * found until {@link #refresh()}.
 */
final class CacheUtil {
    private static final Map<String, List<Integer>> types = new HashMap<>();

    private CacheUtil() {
    }

    /**
     * The indexes of the file types a file is of.
     * @param parentPath the path of the file's folder, or null
     * @param name the name of the file
     * @return a new list, which the caller may change
     */
    static synchronized List<Integer> getFileTypes(String parentPath, String name) {
        String key = parentPath == null ? name : parentPath + File.separator + name;
        List<Integer> found = types.get(key);
        if (found == null) {
            found = new ArrayList<>();
            int dot = name.lastIndexOf('.');
            String extension = dot < 0 ? null : name.substring(dot + 1);
            for (int i = 0; extension != null && i < FileTypeTable.getCount(); i++) {
                for (String known : FileTypeTable.getExtensions(i)) {
                    if (known.equalsIgnoreCase(extension)) {
                        found.add(i);
                        break;
                    }
                }
            }
            types.put(key, found);
        }
        return new ArrayList<>(found);
    }

    /** The indexes of the file types a file is of; see {@link #getFileTypes(String, String)}. */
    static List<Integer> readCacheList(File file) {
        return getFileTypes(FileUtils.parentPath(file), file.getName());
    }

    /** Forgets the types found so far, e.g. after files changed. */
    static synchronized void refresh() {
        types.clear();
    }
}
