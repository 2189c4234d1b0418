package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClassLocations;
import unnamed.DisplayOptions;
import unnamed.ExceptionMessages;
import unnamed.FileCopier;
import unnamed.FileTypeTable;
import unnamed.FileUtils;
import unnamed.Project;
import unnamed.ProjectContext;
import unnamed.RelativePath;
import unnamed.SourceFileUtils;
import unnamed.StringUtil;
import unnamed.StringUtil2;
import unnamed.ToolActionLog;

/**
 * Static tool utility methods.
 */
public class ToolUtil extends BasicToolUtil {

    private static final String systemPropertyValue;
    private static File bundleDir;
    private static String bundleDirPath;

    /**
     * Adds a file to the current project.
     * @param f which file to add.
     * @param testType whether to add as a test file.
     * @param projectCtx the project conditions.
     */
    public static void addToProject(File f, boolean testType, Conditions
            projectCtx)
    {
        Project project = ((ProjectContext) projectCtx).getConfig();
        if (project == null) {
            return;
        }

        project.addFile(f, testType, true);

        project.refresh();
    }


    /**
     * Decodes a string.
     * @param enc the encoded text.
     * @param lenDiff the first decoding parameter.
     * @param delim the second decoding parameter.
     * @return the decoded text.
     */
    public static String decode(String enc, int lenDiff, int delim) {
        return StringUtil.unescape(enc, lenDiff, delim);
    }


    /**
     * Decodes an array that was encoded as a single string.
     * @param fileDecls the encoded text.
     * @param delim the first decoding parameter.
     * @param startIndex the second decoding parameter.
     * @return an array of decoded strings.
     */
    public static String[] decodeArray(String fileDecls, int delim,
            int startIndex)
    {
        return StringUtil.split(fileDecls, delim, startIndex);
    }


    /**
     * Determines the file for an encoded relative path.
     * @param relPath the encoded path.
     * @param projectFile the reference file.
     * @return the file.
     */
    public static File decodeRelativeFile(String relPath, File projectFile) {
        return RelativePath.resolve(relPath, projectFile);
    }


    /**
     * Encodes a character sequence.
     * @param cs the text to encode.
     * @return the encoded text.
     */
    public static String encode(CharSequence cs) {
        return StringUtil.escape(cs);
    }


    /**
     * Encodes an array as a single string.
     * @param afp an array of strings.
     * @return a single string with the entire array.
     */
    public static String encodeArray(String[] afp) {
        return StringUtil.join(afp);
    }


    /**
     * Encodes the path of a file relative to a reference file.
     * @param absFile the file.
     * @param projectFile the reference file.
     * @return the encoded relative path.
     */
    public static String encodeRelativeFile(File absFile, File projectFile) {
        RelativePath rp = new RelativePath(absFile, projectFile);
        return rp.toEncodedString();
    }


    /**
     * Gets the class files for a file.
     * @param dir the file.
     * @param projectCtx the project state.
     * @return the class files.
     */
    public static List<File> getClassFiles(File dir, ProjectState projectCtx) {
        List<File> files = new ArrayList<File>();
        Project.collectClassFiles(dir, false, false, files, null,
                ((ProjectContext) projectCtx).getConfig());

        return files;
    }


    /**
     * Gets the compiler environment setting for a file.
     * @param project the file.
     * @return the setting.
     */
    public static String getCompilerEnvironment(File project) {
        return DisplayOptions.getCompilerEnvironment(project);
    }


    /**
     * Gets the detail message from an exception.
     * @param e the exception whose message is needed.
     * @return the message.
     */
    public static String getDetailMessage(Throwable e) {
        return ExceptionMessages.messageOf(e);
    }


    /**
     * Gets the package of the class defined by Java source.
     * @param srcFile the Java source file.
     * @param charset the encoding, or provide <code>null</code> to use
     * {@link DisplayOptions#getDefaultCharset(File)}.
     * @return the package.
     */
    public static String getJavaPackage(File srcFile, Charset charset) {
        if (charset == null) {
            charset = DisplayOptions.getDefaultCharset(srcFile);
        }
        return SourceFileUtils.readTextCached(srcFile, charset);
    }


    /**
     * Creates a list of likely home locations, starting with the bundle
     * directory if one is set.
     * @return the list of paths.
     */
    public static List<String> getLikelyHomeLocations() {
        List<String> paths = new ArrayList<String>();
        if (bundleDirPath != null) {
            paths.add(bundleDirPath);
        }

        String propertyValue = System.getProperty(strings[3]);

        if (systemPropertyValue.startsWith(strings[12])) {
            paths.add(strings[8]);

            paths.add(strings[5]);

            paths.add(strings[10]);

            paths.add(propertyValue
                    + strings[13]);

            paths.add(propertyValue
                    + strings[4]);
        }
        else {
            paths.add(propertyValue);
            paths.add(propertyValue + File.separator + strings[1]);

            paths.add(propertyValue + File.separator + strings[11]);

            paths.add(File.separator + strings[2]);

            paths.add(File.separator + strings[0] + File.separator + strings[2]);

            paths.add(File.separator + strings[9]
                    + File.separator + strings[7] + File.separator + strings[2]);
        }

        return paths;
    }


    /**
     * Gets the package root for a given Java file.
     * @param javaFile the Java file.
     * @param charset the encoding.
     * @return the package root.
     */
    public static String getPackageRoot(File javaFile, Charset charset) {
        return SourceFileUtils.getSourceRoot(javaFile, charset);
    }


    /**
     * Gets the root directory or archive for a class.
     * @param clazz the class to examine.
     * @return the root file.
     */
    public static File getRootFile(Class<?> clazz) {
        return ClassLocations.getClassLocation(clazz);
    }


    /**
     * Makes a path relative if that does not add separators.
     * @param path a pathname in the system's conventional form that is to be
     * made relative.
     * @param baseDir the base directory.
     * @return the same path if the relative path has more separators, or the
     * path relative to <code>baseDir</code>.
     */
    public static String getSensibleFilename(String path, File baseDir) {
        return getSensibleFilename(path, baseDir, false);
    }


    /**
     * Makes a path relative if that does not add separators.
     * @param path a pathname in the system's conventional form that is to be
     * made relative.
     * @param baseDir the base directory.
     * @param emptyIfBase <code>true</code> to return an empty string if
     * <code>path</code> equals <code>baseDir</code>.
     * @return the same path if the relative path has more separators, or the
     * path relative to <code>baseDir</code>.
     */
    public static String getSensibleFilename(String path, File baseDir,
            boolean emptyIfBase)
    {
        RelativePath p = new RelativePath(path);

        if (emptyIfBase && p.equals(baseDir)) {
            return "";
        }

        p = new RelativePath(new File(path), baseDir);
        String relPath = p.toString();

        if (StringUtil2.countChar(relPath, File.separatorChar)
                > StringUtil2.countChar(path, File.separatorChar))
        {
            return path;
        }
        else {
            return relPath;
        }
    }


    /**
     * Gets whether the file has been modified but not saved.
     * @param doc the file
     * @return <code>true</code> if the file is modified, or
     * <code>false</code> if not.
     */
    public static boolean isModified(File doc) {
        DisplayOptions p = DisplayOptions.forFile(doc);
        return p != null && p.isModified();
    }


    /**
     * Gets whether a file is a test file in the current project.
     * @param doc the file to test.
     * @param projectCtx the project conditions.
     * @return <code>true</code> in the requested case or <code>false</code>
     * otherwise.
     */
    public static boolean isTestFile(File doc, Conditions projectCtx) {
        return Project.isTestFile(doc, ((ProjectContext) projectCtx).getConfig());
    }


    /**
     * Creates directories for a file.
     * @param f the file whose directories are to be created
     * @return <code>true</code> on success or <code>false</code>
     * otherwise.
     */
    public static boolean mkdirs(File f) {
        return FileCopier.mkdirs(f);
    }


    /**
     * Records a tool action.
     * @param toolName a name for the tool.
     * @param ext the file type; unknown types are recorded as type 11.
     */
    public static void recordToolAction(String toolName, String ext)
    {
        int appRsrc = FileTypeTable.indexOf(ext);
        if (appRsrc < 0) {
            appRsrc = 11;
        }

        ToolActionLog.record(toolName, appRsrc);
    }


    /**
     * Sets the compiler environment for a file.
     * @param source the file.
     * @param option the option string.
     * @param key a key.
     */
     public static void setCompilerEnvironment(File source, String option,
            String key)
    {
        DisplayOptions.setCompilerEnvironment(source, option, key);
    }

    /**
     * Indicates whether a file is under the bundle directory.
     * @param f the file to examine.
     * @return <code>true</code> if the file is bundled and <code>false</code>
     * if not.
     */
    public static boolean isBundled(File f) {
        return bundleDir != null && FileUtils.isUnderDirectory(bundleDir, f);
    }


    /**
     * Specifies the top directory for bundled content.
     * @param dir the directory, or <code>null</code> if unbundled.
     */
    public static void setBundleDir(File dir) {
        bundleDir = dir;
        bundleDirPath = bundleDir == null ? null : bundleDir.getAbsolutePath();
    }

    /**
     * Converts an encoded string to characters, flipping a lone character.
     * @param s an encoded string.
     * @return the characters.
     */
    private static char[] xorChars(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] ^= 0x52;
        }
        return ca;
    }


    /**
     * Decodes an encoded string.
     * @param seed seed value.
     * @param s the encoded characters.
     * @return the decoded string.
     */
    private static String decodeString(int seed, char[] s)
    {
        int modulus = 7;

        int r = s.length;
        for (int i = 0; r > i; i++) {
            int modulusValue = i % modulus;
            int xorByte;
            switch (modulusValue) {
                case 0:
                    xorByte = 33;
                    break;
                case 1:
                    xorByte = 58;
                    break;
                case 2:
                    xorByte = 120;
                    break;
                case 3:
                    xorByte = 115;
                    break;
                case 4:
                    xorByte = 14;
                    break;
                case 5:
                    xorByte = 99;
                    break;
                default:
                    xorByte = 82;
            }
            s[i] ^= seed ^ xorByte;
        }

        return new String(s).intern();
    }
    private static final String[] strings;

    // decodes the string table from length-prefixed chunks of two encoded strings
    static {
        String[] table = new String[14];
        int count = 0;
        String enc = "";
        int encLength = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int seed = 108;
            pos++;
            String chunk = enc.substring(pos, Math.min(pos + chunkLength, enc.length()));
            int phase = -1;
            while (true) {
                String decoded = decodeString(seed, xorChars(chunk));
                if (phase == 0) {
                    table[count++] = decoded;
                    if ((pos += chunkLength) >= encLength) {
                        strings = table;
                        systemPropertyValue = strings[6] == null ? null : System.getProperty(strings[6]);
                        break outer;
                    }
                    chunkLength = enc.charAt(pos);
                }
                else {
                    table[count++] = decoded;
                    if ((pos += chunkLength) < encLength) {
                        chunkLength = enc.charAt(pos);
                        continue outer;
                    }
                    enc = "";
                    encLength = "".length();
                    chunkLength = '\u0007';
                    pos = -1;
                }
                seed = 69;
                pos++;
                chunk = enc.substring(pos, Math.min(pos + chunkLength, enc.length()));
                phase = 0;
            }
        }
    }
}
