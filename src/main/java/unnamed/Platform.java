package unnamed;

import java.util.Locale;

/**
 * Facts about the operating system the program runs on.
 */
public final class Platform {

    private static final String OS_NAME =
            System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private Platform() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /** The console of the platform uses its own (OEM) encoding. */
    public static boolean usesNativeEncoding() {
        return isWindows();
    }

    /** The native helper library exists for this platform. */
    public static boolean isNativeSupported() {
        return isWindows();
    }

    /** The native trash and file operations are available. */
    public static boolean isSupportedPlatform() {
        return isWindows();
    }

    /** The system has folders that programs may not list (the protected folders of Windows). */
    public static boolean hasProtectedFolders() {
        return isWindows();
    }

    /** The native icon sizes of the platform can be asked for. */
    public static boolean isSupported() {
        return isWindows();
    }

    /** The native look and feel scales its fonts itself. */
    public static boolean isNativeScaling() {
        return isWindows();
    }

    /** Opening dropped files is deferred until the drop has finished. */
    public static boolean deferDrops() {
        return isMac();
    }

    /** Auto-repeated key presses are filtered out by time. */
    public static boolean filtersKeyRepeat() {
        return true;
    }

    /** The console helper program cannot run on this system. */
    public static boolean isHelperUnsupported() {
        return false;
    }

    /** A prebuilt console helper program exists for this system. */
    public static boolean supportsPrebuiltHelper() {
        return isLinux() || isMac();
    }

    /** A failure to start the console helper needs a platform note. */
    public static boolean hasHelperNote() {
        return false;
    }
}
