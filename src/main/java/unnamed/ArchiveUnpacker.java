package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipFile;

class ArchiveUnpacker
{
    /**
     * Archives to be unpacked into the temporary folder.
     */
    Set<File> files;
    /**
     * The temporary folder into which the archives are unpacked.
     */
    private File tempFile;

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0017';
        int pos = -1;
        decode: while (true) {
            int key = 48;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
            int stage = -1;
            while (true) {
                String value = unmask(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break decode;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue decode;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u000e';
                        pos = -1;
                        break;
                }
                key = 86;
                pos++;
                chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
                stage = 0;
            }
        }
    }

    private void addFile(File file) {
        this.files.add(file);
    }

    final void cleanup() {
        if (this.tempFile != null) {
            FileUtils.deleteRecursively(this.tempFile, strings[3]);
            FileUtils.deleteOrWarn(this.tempFile, strings[3]);
        }
    }

    final void unpackArchives() {
        try {
            if (this.tempFile == null) {
                this.tempFile = FileUtils.createUniqueDir(strings[2]);
                if (this.tempFile == null) {
                    return;
                }
                this.tempFile.deleteOnExit();
            } else {
                FileUtils.deleteRecursively(this.tempFile, strings[0]);
            }

            Iterator<File> iterator = this.files.iterator();

            while (iterator.hasNext()) {
                File file = iterator.next();
                ZipFile zipFile = null;

                try {
                    zipFile = new ZipFile(file);
                } catch (IOException e) {
                    continue;
                }

                try {
                    ZipExtractor.extract(zipFile, this.tempFile, false, null, false);
                } finally {
                    FileUtils.closeSilently(zipFile);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions pass through undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collects all files in the temporary folder whose relative path does not
     * start with the excluded prefix, together with their relative paths using
     * '/' as separator.
     *
     * @param foundFiles
     *            the collection to which the files are added
     * @param relativePaths
     *            the collection to which the relative paths are added
     */
    private void collectEntries(Collection<? super File> foundFiles, Collection<? super String> relativePaths) {
        if (this.tempFile != null) {
            HashSet<File> tree = new HashSet<File>();
            FileUtils.collectTree(this.tempFile, tree);
            Iterator<File> iterator = tree.iterator();

            while (true) {
                File file;
                String path;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        file = iterator.next();
                        path = (new RelativePath(file, this.tempFile)).getPath();
                    } while (path.startsWith(strings[1]));
                } while (File.separatorChar != '/' && (path = path.replace(File.separatorChar, '/')) == null);

                foundFiles.add(file);
                relativePaths.add(path);
            }
        }
    }

    final void reset() {
        this.files = new HashSet<File>();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String unmask(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 72;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
