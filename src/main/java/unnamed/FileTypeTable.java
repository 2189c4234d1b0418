package unnamed;

/**
 * The table of the file types the program knows; a file type is named by its index in the table,
 * the index its descriptor (a {@link BaseSettings} subclass) passes to its constructor. A place
 * whose descriptor is not in the program yet is <code>null</code>. The descriptors carry no file
 * name extensions; Java sources are known by the extension that the compiler and the runner use.
 */
public final class FileTypeTable {
    /** The descriptors of the file types, by index. */
    public static final BaseSettings[] types = createTypes();

    private FileTypeTable() {
    }

    private static BaseSettings[] createTypes() {
        BaseSettings[] table = new BaseSettings[12];
        BaseSettings[] known = { new LogFileSettings(), new TerminalSettings(), new ConsoleSettings(),
                new PlainSettings(), new ResourceSettings(), new ArchiveSettings(), new FallbackSettings(),
                new ErrorSettings() };
        for (BaseSettings type : known) {
            table[type.getIndex()] = type;
        }
        return table;
    }

    /** The number of file types. */
    public static int getCount() {
        return types.length;
    }

    /** The name of a file type; empty for a place without a descriptor. */
    public static String getTypeName(int index) {
        BaseSettings type = types[index];
        return type == null || type.getName() == null ? "" : type.getName();
    }

    /** The file name extensions of a file type, without the dot. */
    public static String[] getExtensions(int index) {
        if (index < 0 || index >= types.length) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return index == JAVA_TYPE ? new String[] {"java"} : new String[0];
    }

    /** The index of the Java source type. */
    private static final int JAVA_TYPE = 4;

    /** The file type with this file name extension (without the dot), or -1. */
    public static int indexOf(String extension) {
        for (int i = 0; extension != null && i < types.length; i++) {
            for (String known : getExtensions(i)) {
                if (known.equalsIgnoreCase(extension)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The file name extensions of a file type, or none for an index out of the table. */
    public static String[] suffixesFor(int index) {
        return index < 0 || index >= types.length ? new String[0] : getExtensions(index);
    }

    /**
     * Reads a file type as saved in a file: the name of a type, or its index.
     * @return the index, or -1 if the text names no type.
     */
    public static int parseType(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] != null && text.equals(types[i].getName())) {
                return i;
            }
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the program has the descriptor of the file type and the type can be used. */
    public static boolean isKnown(int index) {
        return index >= 0 && index < types.length && types[index] != null && types[index].isEnabled();
    }

    /** The name of a file type for a message, its index when it has no name. */
    public static String describeType(int index) {
        String name = index >= 0 && index < types.length ? getTypeName(index) : "";
        return name.isEmpty() ? String.valueOf(index) : name;
    }

    /** What resolves the scopes of expressions in files of the type: its descriptor's, else the default one. */
    public static ScopeResolver resolverFor(int index) {
        BaseSettings type = index >= 0 && index < types.length ? types[index] : null;
        ScopeResolver resolver = type == null ? null : type.createDefaultHandler();
        return resolver != null ? resolver : DefaultScopeProvider.getInstance();
    }
}
