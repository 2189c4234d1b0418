package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** The FileTypeFilter class is a filter for JFileChoosers that
    accepts only files of the specified type. */
public final class FileTypeFilter extends FileFilter {
    public static final int ALL_TYPES = -1;
    public static final int SUPPORTED_TYPES = -2;

    /** Cache for returned instances. */
    private static FileTypeFilter[] instances;

    /** Cache for returned instances that also match the extension. */
    private static FileTypeFilter[] extensionInstances;

    /** File type code for this filter. */
    private final int typeCode;

    /** True if files ending with a particular suffix are also
        counted as type 3. */
    private final boolean matchExtension;

    private FileTypeFilter(int typeCode, boolean matchExtension) {
        this.typeCode = typeCode;
        this.matchExtension = matchExtension;
    }

    public static FileTypeFilter ofType(int type) { // type is a file type code
        if (instances == null) {
            instances = new FileTypeFilter[FileTypeTable.getCount() + 2];
        }
        if (instances[type + 2] == null) {
            instances[type + 2] = new FileTypeFilter(type, false);
        }
        return instances[type + 2]; // add 2 for ALL_TYPES, SUPPORTED_TYPES
    }

    public static FileTypeFilter ofTypeWithExtension(int type) {
        if (extensionInstances == null) {
            extensionInstances = new FileTypeFilter[FileTypeTable.getCount() + 2];
        }
        if (extensionInstances[type + 2] == null) {
            extensionInstances[type + 2] = new FileTypeFilter(type, true);
        }
        return extensionInstances[type + 2]; // add 2 for ALL_TYPES, SUPPORTED_TYPES
    }

    // Description strings, stored encoded.
    private static final String[] descriptions = decodeStrings();

    // Decodes the strings from two encoded blocks of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] decoded = new String[6];
        java.util.Arrays.fill(decoded, "");
        int off = 0;
        int off2 = -1;
        String str = "";
        int length = "".length();
        char len = '\u0004';
        for (;;) {
            off2++;
            String chunk = str.substring(off2, Math.min(off2 + len, str.length()));
            decoded[off++] = decode(11, toChars(chunk));
            off2 += len;
            if (off2 >= length) break;
            len = str.charAt(off2);
        }
        str = "";
        length = "".length();
        len = '\u0006';
        off2 = -1;
        for (;;) {
            off2++;
            String chunk = str.substring(off2, Math.min(off2 + len, str.length()));
            decoded[off++] = decode(120, toChars(chunk));
            off2 += len;
            if (off2 >= length) break;
            len = str.charAt(off2);
        }
        return decoded;
    }

    /** Returns true if the file should be shown. */
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) return true;
        if (typeCode == -1) return true; // ALL_TYPES
        List<Integer> ptypes = CacheUtil.getFileTypes(FileUtils.parentPath(file), file.getName());
        if (matchExtension && file.getName().endsWith(descriptions[0])) {
            ptypes.add(Integer.valueOf(3));
        }
        if (ptypes.isEmpty()) {
            // return false if typeCode not SUPPORTED
            if (typeCode != -2) return false;
            if (Project.isProjectFile(file)) return true;
            if (SuffixConstants.isKnownSuffix(file.getName())) return true;
            return false;
        }
        for (int ptype : ptypes) {
            if (typeCode == -2) { // SUPPORTED
                if (ptype != 10 || Project.isProjectFile(file)) return true;
            } else {
                if (ptype == typeCode) return true;
            }
        }
        return false;
    }

    /** Returns true if this FileTypeFilter is the same as the
        Object. Two FileTypeFilters are the same if they have the
        same type code and the same matchextension flag. */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FileTypeFilter)) return false;
        FileTypeFilter f = (FileTypeFilter) obj;
        return (typeCode == f.typeCode) && (matchExtension == f.matchExtension);
    }

    /** Returns a description for this FileTypeFilter. */
    @Override
    public String getDescription() {
        if (typeCode == -1) return descriptions[5];
        if (typeCode == -2) return descriptions[3];
        return FileTypeTable.getTypeName(typeCode) + descriptions[4];
    }

    /** Returns an array of extensions to which this FileTypeFilter
        applies, or an empty array for ALL_TYPES and SUPPORTED_TYPES. */
    public String[] getExtensions() {
        if (typeCode < 0) return new String[0]; // ALL_TYPES, SUPPORTED_TYPES
        return FileTypeTable.getExtensions(typeCode);
    }

    /** Returns the type code for this FileTypeFilter. For the
        ALL_TYPES and SUPPORTED_TYPES filters the type code
        returned is -1 or -2, respectively. */
    public int getTypeCode() {
        return typeCode;
    }
    public String getName() {
        if (typeCode == -1) return descriptions[2];
        if (typeCode == -2) return descriptions[1];
        return FileTypeTable.getTypeName(typeCode);
    }
    /** Returns a hashcode for this FileTypeFilter. */
    @Override
    public int hashCode() {
        return matchExtension ? typeCode + 10001 : typeCode;
    }
    /** Returns a string for this FileTypeFilter. */
    @Override
    public String toString() {
        return getDescription();
    }

    // Turns an encoded chunk into chars; a lone char is toggled first.
    private static char[] toChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) { chars[0] ^= 14; } // single-char toggle
        return chars;
    }

    // XORs each char with the key and a mask that cycles every 7 chars.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int newChar = chars[i] ^ (key ^ (i % 7 == 0 ? 98 :
                          (i % 7 == 1 ? 99 :
                          (i % 7 == 2 ? 59 :
                          (i % 7 == 3 ? 95 :
                          (i % 7 == 4 ? 31 :
                          (i % 7 == 5 ? 41 : 14)))))));
            chars[i] = (char) newChar;
        }
        return new String(chars).intern();
    }
}
