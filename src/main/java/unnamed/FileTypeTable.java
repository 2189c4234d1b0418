package unnamed;

/**
 * The table of the file types the program knows; a file type is named by its index in the table.
 * The file-type descriptors (the settings classes of each kind of file) are not entered yet, so
 * the table is empty and no file is of a known type.
 */
public final class FileTypeTable {
    /** The names of the file types, by index. */
    private static final String[] names = {};
    /** The file name extensions of each file type, by index. */
    private static final String[][] extensions = {};

    private FileTypeTable() {
    }

    /** The number of file types. */
    public static int getCount() {
        return names.length;
    }

    public static String getTypeName(int index) {
        return names[index];
    }

    /** The file name extensions of a file type, without the dot. */
    public static String[] getExtensions(int index) {
        return extensions[index].clone();
    }
}
