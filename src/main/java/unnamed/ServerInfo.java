package unnamed;

/**
 * What the program knows of its update server ({@link UpdateService#getServerInfo()}): where it is,
 * and the facts its announcement gives.
 */
public final class ServerInfo {
    private final String host;
    private final String path;
    private final String version;
    private final String vendor;
    private final String appVersion;

    ServerInfo(String host, String path, String version, String vendor, String appVersion) {
        this.host = host;
        this.path = path;
        this.version = version;
        this.vendor = vendor;
        this.appVersion = appVersion;
    }

    /** The host and port of the server. */
    public String getHost() {
        return host;
    }

    /** The path of the announcement on the server. */
    public String getPath() {
        return path;
    }

    /** The latest version that the server announces, or null. */
    public String getVersion() {
        return version;
    }

    /** The vendor that the server names, or null. */
    public String getVendor() {
        return vendor;
    }

    /** The version of the program as the server names it, or null. */
    public String getAppVersion() {
        return appVersion;
    }
}
