/*
 * Shows a notice at most once per run when asked about one of a few protected folders that is a
 * directory but cannot be listed. Where Platform.hasProtectedFolders is true, the static
 * initializer builds that folder set from a system property plus three decoded names; elsewhere
 * the set stays null and the check does nothing. The notice text puts the absolute path between
 * two decoded strings.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ForbiddenDirGuard {
    private static int[] masks = {24, 104, 21, 60, 105, 93, 125};
    /**
     * Set when the notice is shown and never cleared in this class, so later calls do nothing.
     */
    private static boolean warned;
    /**
     * Null unless the platform has protected folders; warnIfUnlistable repeats that platform check
     * before touching it.
     */
    private static Set<String> protectedPaths;
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        int count = decodeChunks("", 7, 111, decoded, 0);
        decodeChunks("", 9, 91, decoded, count);
        strings = decoded;
        if (Platform.hasProtectedFolders()) {
            protectedPaths = new HashSet<>();
            String baseDir = System.getProperty(strings[4]);
            // Later matched by exact string against getAbsolutePath, so a path spelled
            // differently, such as with a trailing separator or other letter case, does not match.
            protectedPaths.add(baseDir + File.separator + strings[3]);
            protectedPaths.add(baseDir + File.separator + strings[0]);
            protectedPaths.add(baseDir + File.separator + strings[5]);
        }
    }

    public static void warnIfUnlistable(File dir, Component parent) {
        if (Platform.hasProtectedFolders()) {
            if (!warned) {
                if (dir != null) {
                    if (protectedPaths.contains(dir.getAbsolutePath())) {
                        if (dir.isDirectory()) {
                            // listFiles gives null when an existing directory cannot be read,
                            // which is the case this notice reports.
                            if (dir.listFiles() == null) {
                                warned = true;
                                MessageDialog.showNotice(parent,
                                    strings[1] +
                                    dir.getAbsolutePath() +
                                    strings[2]);
                            }
                        }
                    }
                }
            }
        }
    }

    // Decodes the length-prefixed chunks of a blob into out, starting at index count;
    // the first chunk's length is passed in. Returns the next free index.
    private static int decodeChunks(final String blob, final int firstLength, final int key,
                                    final String[] out, int count) {
        int pos = 0;
        int chunkLength = firstLength;
        while (true) {
            // Math.min clamps the final chunk so an overlong length prefix yields a shorter string
            // instead of throwing.
            out[count++] = decodeString(key, toXorChars(blob.substring(pos, Math.min(pos + chunkLength, blob.length()))));
            pos += chunkLength;
            if (pos >= blob.length())
                return count;
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }
    private static char[] toXorChars(final String encrypted) {
        final char[] xorchars = encrypted.toCharArray();
        if (xorchars.length == 1)
            xorchars[0] ^= (char)125;
        return xorchars;
    }
    /**
     * XORs each char in place with key and the mask at its position mod 7, then interns the
     * result.
     */
    private static String decodeString(final int key, final char[] sChars) {
        for (int l = 0; l < sChars.length; l++)
            sChars[l] ^= key ^ masks[l % 7];
        return new String(sChars).intern();
    }
}
