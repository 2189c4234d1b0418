package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Locale;

/**
 * The name, id and version of the program.
 * <p>
 * The name comes from the manifest of the program's jar; it is
 * {@code null} when the program does not run from a packaged jar.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The name of the program, or {@code null} if it is not known. */
    public static String getAppName() {
        Package pkg = AppInfo.class.getPackage();
        return pkg == null ? null : pkg.getImplementationTitle();
    }

    /** A short identifier of the program: lower-case letters and digits. */
    public static String getAppId() {
        String name = getAppName();
        String id = name == null ? ""
                : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        return id.isEmpty() ? AppInfo.class.getPackageName() : id;
    }

    /** The prefix of the keys that the program stores in shared tables. */
    public static String prefix() {
        return getAppId() + ".";
    }

    /** The version of the program. */
    public static String getVersion() {
        return VersionNames.getVersion();
    }

    /** Whether a path lies in the directory the program runs from. */
    public static boolean isExcluded(String path) {
        File home = getHomeDir();
        if (path == null || home == null) {
            return false;
        }
        String homePath = home.getAbsolutePath();
        return path.equals(homePath) || path.startsWith(homePath + File.separator);
    }

    /** The directory that holds the program's jar or classes, or {@code null}. */
    private static File getHomeDir() {
        try {
            CodeSource source = AppInfo.class.getProtectionDomain().getCodeSource();
            if (source == null || source.getLocation() == null) {
                return null;
            }
            return new File(source.getLocation().toURI()).getParentFile();
        } catch (URISyntaxException | IllegalArgumentException | SecurityException e) {
            return null;
        }
    }
}
