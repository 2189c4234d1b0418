package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The suggested save places of a document in the current project: the project's source location and the
 * project's folder, each with the project's name as the document's base name.
 */
final class FileEntryFactory {
    private FileEntryFactory() {
    }

    static List<FileEntry3> create(File location, File projectDir, String label, Charset charset) {
        List<FileEntry3> entries = new ArrayList<>();
        for (File folder : new File[] {location, projectDir}) {
            if (folder == null) {
                continue;
            }
            boolean known = false;
            for (FileEntry3 entry : entries) {
                known |= FileUtils.isSameFile(entry.getFile(), folder);
            }
            if (!known) {
                entries.add(new FileEntry3(folder, label));
            }
        }
        return entries;
    }

    /**
     * The file the entry suggests: its base name (or the default one) with the primary suffix, in its folder.
     */
    static File toFile(FileEntry3 entry) {
        String name = entry.getName();
        if (name == null || name.isEmpty()) {
            name = SuffixConstants.getBaseName();
        }
        return new File(entry.getFile(), name + SuffixConstants.getPrimarySuffix());
    }

    /**
     * Whether the file lies directly in the folder of one of the entries.
     */
    static boolean contains(List<FileEntry3> entries, File file) {
        File parent = file == null ? null : file.getAbsoluteFile().getParentFile();
        if (parent == null) {
            return false;
        }
        for (FileEntry3 entry : entries) {
            if (FileUtils.isSameFile(entry.getFile(), parent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entries' folders, one a line.
     */
    static String describe(List<FileEntry3> entries) {
        StringBuilder sb = new StringBuilder();
        for (FileEntry3 entry : entries) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(entry.getFile().getPath());
        }
        return sb.toString();
    }
}
