package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Utility class for file/source name related operations
public final class SourceFileUtils {

    private SourceFileUtils() {}

    // Checks whether the given source file belongs to the specified package
    // by comparing its parent directory path with the package name
    public static boolean isInPackage(File source, String packageName) {
        if(packageName == null || packageName.isEmpty()) {
            return true;
        }
        File parent = source.getParentFile();
        if(parent == null) {
            return false;
        }
        // Convert dotted package name into file system path form
        String packagePath = packageName.replace('.', File.separatorChar);
        return parent.getAbsolutePath().endsWith(File.separator + packagePath);
    }

    // Builds a relative path for a class name, dropping inner class parts
    public static String buildClassPath(String prefix, String name, String extension) {

        // Build base path depending on extension
        String result;

        if (extension == null || name.indexOf('.') >= 0) {

            int i = name.indexOf('$');
            // If inner classes are present: cut each part from a '$'
            // up to the next '.'
            if(i>=0) {
                StringBuilder sb = new StringBuilder(name.length());

                int lastPos = 0;
                while(lastPos >= 0) {
                    sb.append(name, lastPos, i);
                    // Look for a '.' after the current '$'
                    lastPos = name.indexOf('.', i + 1);
                    if(lastPos >= 0) {
                        i = name.indexOf('$', lastPos + 1);
                        if(i < 0)
                            i = name.length();
                    }
                }
                name = sb.toString();
            }
            if(extension != null) {
                // Extract package portion and convert to path
                int lastDot = name.lastIndexOf('.');
                if(lastDot < 0) return extension;
                result = name.substring(0, lastDot + 1).replace('.', File.separatorChar) + extension;
            } else {
                // Use package path + fixed source extension
                result = name.replace('.', File.separatorChar) + strings[5];
            }
        } else {
            // Simple class name with no package: the extension alone
            return extension;
        }

        // Prepend root if provided
        return prefix == null ? result : prefix + File.separator + result;
    }


    // Collects the roots of the given files, with the root of the main source first
    public static List<String> collectSourceNames(Collection<? extends File> files, String mainSourceName) {
        Set<String> roots = new HashSet<String>();

        String baseName = null;

        if(mainSourceName != null) {
            baseName = mainSourceName;

            //Remove inner class names from qualified name
            int inner = baseName.indexOf('$');
            if(inner >= 0)
                baseName = baseName.substring(0, inner);
        }
        String mainRoot = null;

        List<File> remaining = new ArrayList<>(files);
        int index = 0;

        while(index < remaining.size()) {
            File f = remaining.get(index++).getAbsoluteFile();
            String name = f.getName();

            // If a directory: enqueue all matching files inside but not subdirectories
            if(f.isDirectory()) {
                File[] children = f.listFiles();
                if(children != null) {
                    for(File child : children) {
                        if(!child.isDirectory() && StringUtil2.endsWith(child.getName(), strings[0]))
                            remaining.add(child);
                    }       
                }
                continue;
            }

            if(StringUtil2.endsWith(name, strings[5])) {
                String root = getSourceRoot(f, DisplayOptions.charsetOf(f));
                if (root != null) {
                    roots.add(root);
                    if(mainRoot == null && baseName != null) {
                        if(f.getPath().endsWith(File.separator + baseName.replace('.', File.separatorChar) + strings[5]))
                            mainRoot = root;
                    }
                }
                continue;
            }

            if(StringUtil2.endsWith(name, strings[0])) {
                String classPath = ClassReader.readPackageName(f, null, null, null, true);
                if (classPath != null) {
                    String directory = f.getParent();
                    if (directory != null) {
                        String root = stripSuffixPath(directory, classPath);
                        if (root != null) {
                            roots.add(root);
                            if (mainRoot == null && classPath.equals(mainSourceName))
                                mainRoot = root;
                        }
                    }
                }
                continue;
            }
            // Other matching files are added by name
            if(StringUtil2.endsWith(name, strings[2]))
                roots.add(name);
        }

        List<String> result = new ArrayList<>(roots);

        // Ensure main root appears first
        if(mainRoot != null) {
            int pos = result.indexOf(mainRoot);
            if(pos > 0) {
                String tmp = result.get(0);
                result.set(0, mainRoot);
                result.set(pos, tmp);
            }
        }

        return result;
    }

    private static final LruCache<File, CachedText> fileCache;

    // Reads file content and extracts qualified name using a tokenizer
    // Uses caching keyed by file and last modified time
    public static String readTextCached(File file, Charset charset) {
        CachedText cached = fileCache.get(file);
        long now = file.lastModified();

        // Return cached value if still valid
        if (cached != null && cached.lastModified == now) {
            return cached.text;
        }

        CachedText fresh = new CachedText();
        fresh.lastModified = now;

        LineBuffer buffer = FileUtils.readText(file, charset);

        if (buffer.getLength() == 0) {
            fresh.text = "";
        } else {
            // Extract qualified name from tokens
            String name = JavaTokenizer.scanQualifiedName(buffer.getChars(), buffer.getLength());
            fresh.text = (name == null) ? "" : name;
        }

        fileCache.put(file, fresh);
        return fresh.text;
    }

    public static String readText(String path, Charset charset) {
        return readTextCached(new File(path), charset);
    }

    // Returns a fixed name, or null if isUnavailable() reports true
    public static String getHomeDir() {
        if(isUnavailable()) return null;
        return strings[4];
    }

    /**
     * Searches for a member in the source file of the qualified name below the source root.
     */
    public static int findOffset(String qualifiedName, String memberName, int startOffset, String descriptor, String sourceRoot) {
        String localName;
        String pkg;

        int dotIndex = qualifiedName.lastIndexOf('.');
        // Split qualified name into package and simple name
        if (dotIndex >= 0) {
            pkg = qualifiedName.substring(0, dotIndex);
            localName = qualifiedName.substring(dotIndex + 1);
        } else {
            pkg = null;
            localName = qualifiedName;
        }

        String basePath = sourceRoot + File.separator;
        // Build directory path based on package
        if (pkg != null && !pkg.isEmpty()) {
            basePath = basePath + pkg.replace('.', File.separatorChar) + File.separator;
        }

        String fullPath = basePath + localName + strings[3];
        return ClassReader.findIn(fullPath, memberName, startOffset);
    }

    // Removes package-related suffix path from a directory path based on the given package name
    public static String stripPackageSuffix(String directoryPath, String packageName) {
        if(packageName == null || packageName.isEmpty())
            return directoryPath;
            //Convert package to path suffix
        String suffix = File.separatorChar + packageName.replace('.', File.separatorChar);
        //Remove suffix if present
        if(directoryPath.endsWith(suffix))
            return directoryPath.substring(0, directoryPath.length() -suffix.length());
        return directoryPath;
    }

    // Removes the package portion of a class name from a directory path
    public static String stripSuffixPath(String directoryPath, String className) {
        int dot = className.lastIndexOf('.');
        if(dot == -1)
            return directoryPath;
        String pkg = className.substring(0, dot);
        return stripPackageSuffix(directoryPath, pkg);
    }

    // Finds the source root by reading the file and removing package path
    public static String getSourceRoot(File file, Charset charset) {
        // Read source text from file
        String source = readText(file.getAbsolutePath(), charset);
        if(source == null)
            source = "";

        String directory = file.getParent();
        if (directory == null) {
            // Cannot determine root without a parent directory
            return null;
        }
        // Remove package-based directory suffix to get source root
        return stripPackageSuffix(directory, source);
    }

    // Collects the source roots of the files whose flags contain 3
    public static Set<String> collectRoots(Iterable<? extends File> files) {
        Set<String> roots = new HashSet<String>();
        final Integer RELEVANT = 3;
        for (File f : files) {
            if(!CacheUtil.readCacheList(f).contains(RELEVANT))
                continue;
            String root = getSourceRoot(f, DisplayOptions.charsetOf(f));
            if(root != null)
                roots.add(root);
        }
        return roots;
    }

    public static String getBaseName(File file) {
        String name = file.getName();
        if (!name.endsWith(strings[6])) {
            return null;
        }
        // Remove the extension from the file name
        return name.substring(0, name.length() - strings[5].length());
    }

    // Reports through the default instance when no charsets are given, then analyzes
    public static ClassAnalysis createLexer(DefaultCharsets charsets, char[] chars, int len, String displayInfo, String extension, EnumSet<AnalysisOption> options) {
        if(charsets == null)
            DefaultCharsets.getInstance().reportInvalid(3);
        return ClassAnalyzer.analyze(charsets, chars, len, displayInfo, extension, options);
    }


    // Lazily checks, only once, whether the class lookup reports a result
    public static boolean isUnavailable() {
        if(checked) {
            return unavailable;
        }
        // Mark as checked and attempt to load the class
        checked = true;
        Throwable[] holder = new Throwable[1];
        if(ClassLoading.loadClass(null, strings[1], holder) != null) {
            unavailable = true;
        }
        return unavailable;
    }


    // Holds whether the availability check has been performed
    private static boolean checked;
    // Result of the availability check
    private static boolean unavailable;

    // Extracts the package name from a fully qualified class name
    public static String getPackageName(String qualifiedName) {
        int lastDot = qualifiedName.lastIndexOf('.');
        if (lastDot == -1) {
            // No package present, use default package
            return "";
        }
        // Return substring before the last dot as package name
        return qualifiedName.substring(0, lastDot);
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int key = 119;
        int pos = -1;
        boolean lastPart = false;
        // Each chunk is followed by the length of the next one
        while (true) {
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            decoded[count++] = decrypt(key, unwind(chunk));
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Continue with the second packed part
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0005';
            key = 56;
            pos = -1;
        }
        strings = decoded;
        fileCache = new LruCache<>(100, 10000);
    }

    private static char[] unwind(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
