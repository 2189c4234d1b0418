/*
 * Serves a project-aware file-chooser view in which each file's type is a list of integers, mostly
 * by passing each query to ProjectUtil and related helpers. The viewer and the filter list are
 * built on first use and cached, and the name translator is fetched once. getNavigationRoots
 * merges getRoots with the home directories, while compareEntries and getSortRank supply ordering.
 * A static initializer fills a small label table that getTypeDescription and the userHome lookup
 * read.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class FileChooserModel implements FileSystemView2<List<Integer>> {
    
    /**
     * Created on the first getView call and reused afterwards.
     */
    private FileViewer settings;
    /**
     * Built once by getFileFilters and then returned as the same list, so any change a caller
     * makes to it is seen by later callers.
     */
    private List<FileFilter> fileFilters;
    private static final File userHome;
    private static final NameTranslator formatter;
    
    @Override
    public int compareEntries(List<Integer> list1, List<Integer> list2) {
        if (list1.isEmpty() && !list2.isEmpty()) return 1;
        if (list2.isEmpty() && !list1.isEmpty()) return -1;
        
        int size1 = list1.size(), size2 = list2.size();
        
        if (size1 < size2) {
            return -1;
        }
        if (size1 > size2) {
            return 1;
        }
        
        if (size1 == 1) {
            int x = list1.get(0), y = list2.get(0);
            if (x < y) return -1;
            if (x > y) return 1;
        }
        return 0;
    }

    @Override
    public String localize(String name) {
        return formatter.localize(name);
    }

    @Override
    public String delocalize(String localizedName) {
        return formatter.delocalize(localizedName);
    }

    @Override
    public FileViewer getView() {
        if (settings == null) settings = new FileChooserPicker();
        return settings;
    }

    @Override
    public String getName(File file) {
        return ProjectUtil.getDisplayName(file);
    }

    @Override
    public File getParentDirectory(File file) {
        // If resolveFile maps the file, that result itself is the parent. Only when it is null
        // does the parent of FileUtils.backupFile(file) get used.
        File proj = ProjectUtil.resolveFile(file);
        if (proj != null) return proj;
        return FileUtils.backupFile(file).getParentFile();
    }

    @Override
    public boolean collectFiles(File f, List<? super File> destList) {
        // Always passes removal as false.
        boolean removal = false;
        return ProjectUtil.collectFiles(f, removal, destList);
    }

    @Override
    public List<Integer> getType(File f) {
        // The type is looked up by parent path and display name, not by the File itself.
        return CacheUtil.getFileTypes(FileUtils.parentPath(f), getName(f));
    }

    @Override
    public List<FileFilter> getFileFilters() {
        if (fileFilters == null) {
            fileFilters = new ArrayList<FileFilter>();
            int fileTypeCount = FileTypeTable.getCount();
            
            // Two filters with negative type codes come first. After them comes one filter per
            // type index except 10, so a table with more than ten types yields count + 1 filters.
            fileFilters.add(FileTypeFilter.ofType(-1));
            fileFilters.add(FileTypeFilter.ofType(-2));
            for (int i = 0; i < fileTypeCount; i++) {
                if (i == 10) continue; // Type 10 is not offered as a filter.
                fileFilters.add(FileTypeFilter.ofType(i));
            }
        }
        return fileFilters;
    }

    @Override
    public Icon getIcon(File file, int type) {
        return ClassIcons.iconFor(file, type);
    }

    @Override
    public void refresh() {
    }

    @Override
    public String getTypeDescription(File file) {
        // Appends label 2 for an open file and label 1 for a project file; a file that is neither
        // gets an empty description.
        String description = "";
        if (AppContext.isOpen(file)) {
            description += labels[2];
        }
        if (Project.isProjectFile(file)) {
            description += labels[1];
        }
        return description;
    }

    @Override
    public List<File> getRoots() {
        // Copied into an ArrayList so getNavigationRoots can insert into it.
        return new ArrayList<File>(Arrays.asList(ProjectUtil.getRoots()));
    }

    @Override
    public List<File> getHomeDirectories() {
        return ProjectUtil.getHomeDirectories();
    }

    @Override
    public boolean isTraversable(File f) {
        return ProjectUtil.isTraversable(f);
    }

    @Override
    public boolean isHidden(File f) {
        return ProjectUtil.isHidden(f);
    }

    @Override
    public boolean isFloppyDrive(File f) {
        return ProjectUtil.isFloppyDrive(f);
    }

    @Override
    public boolean isComputerNode(File f) {
        return ProjectUtil.isComputerNode(f);
    }

    @Override
    public boolean isRoot(File f) {
        return ProjectUtil.isRoot(f);
    }

    @Override
    public boolean isPhysical(File f) {
        return ProjectUtil.isFileSystem(f);
    }

    @Override
    public List<File> getNavigationRoots() {
        List<File> roots = getRoots();
        for (File home : getHomeDirectories()) {
            // Insert the home directory and the folders above it that are missing, after the nearest listed one.
            List<File> chain = new ArrayList<File>();
            File folder = home;
            // Walks upward, adding each folder at the front of the chain, until it reaches a
            // folder already in roots or runs out of parents. For example, with roots [R] and home
            // R/a/b, where parentOf steps R/a/b to R/a to R, the chain becomes [R/a, R/a/b] and is
            // inserted after R.
            while (folder != null && !roots.contains(folder)) {
                chain.add(0, folder);
                folder = ProjectUtil.parentOf(folder);
            }
            // If no ancestor is listed, the chain goes at the end. Folders added for earlier homes
            // count as listed, so a shared ancestor is not added twice.
            int index = folder == null ? roots.size() : roots.indexOf(folder) + 1;
            roots.addAll(index, chain);
        }
        return roots;
    }

    @Override
    public int getSortRank(File file) {
        // The order of the checks matters, so a drive ranks 2 even if it is also special or
        // traversable. Special folders rank 0, other traversable files 1, non-directories with a
        // parent 4, and everything else 3.
        if (ProjectUtil.isDrive(file)) return 2;
        if (ProjectUtil.isSpecialFolder(file)) return 0;
        if (ProjectUtil.isTraversable(file)) return 1;
        if (!file.isDirectory() && file.getParent() != null) {
            return 4;
        }
        return 3;
    }
    
    private static final String[] labels;
    
    // Decodes the string table.
    static {
        String[] decoded = new String[3];
        Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        // Decodes each chunk with key 88; the char just past a chunk, if there is one, gives the
        // next chunk's length.
        while (true) {
            pos++;
            String value = decodeChunk(88, toKeyedChars(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        labels = decoded;
        // The home path is the system property named by label 0, or an empty path when that label
        // is empty.
        userHome = new File(FileChooserModel.labels[0].isEmpty() ? "" : System.getProperty(FileChooserModel.labels[0]));
        formatter = NameTranslator.getInstance();
    }

    /**
     * Only one-char chunks get this extra XOR with 0x10.
     */
    private static char[] toKeyedChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    /**
     * For example, with key 88 the char at index 0 uses mask 47 and is XORed with 119.
     */
    private static String decodeChunk(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
