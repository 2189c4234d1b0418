package unnamed;

import java.awt.Component;

class SystemInfoReporter
implements CrashReportProvider {
    final int javaMajor;
    final int javaMinor;
    final int javaIncrement;
    private static final String[] STRINGS;

    // Splits the packed constant into length-prefixed chunks and decodes each one.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0019';
        int offset = -1;
        outer: while (true) {
            int seed = 28;
            offset++;
            String chunk = packed.substring(offset, Math.min(offset + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decode(seed, prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u000b';
                        offset = -1;
                        break;
                }
                seed = 26;
                offset++;
                chunk = packed.substring(offset, Math.min(offset + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    SystemInfoReporter(int major, int minor, int increment) {
        this.javaMajor = major;
        this.javaMinor = minor;
        this.javaIncrement = increment;
    }

    @Override
    public String buildSystemReport() {
        String title = AppContext.isDebugBuild() ? STRINGS[14] : STRINGS[5];
        String projectRoot = ProjectPaths.getRootDir().getAbsolutePath();
        String appRoot = AppDirs.getRootDir().getAbsolutePath();
        DisplayConfig displayConfig = DisplayOptions.getDisplayConfig();
        String hostLabel = ActionHost.getHostLabel();
        String infoText = AppContext.getInstance().getInfoText();
        String charsetText = DefaultCharsets.getInstance().getString(90);
        return title + STRINGS[0] + projectRoot + STRINGS[4] + appRoot + STRINGS[1] + displayConfig + STRINGS[6] + hostLabel + "\n" + infoText + STRINGS[13] + charsetText;
    }

    @Override
    public String getVersionLabel() {
        ServerInfo serverInfo = UpdateService.getServerInfo();
        return serverInfo == null ? null : serverInfo.getVersion() + STRINGS[12];
    }

    @Override
    public String getVendorName() {
        ServerInfo serverInfo = UpdateService.getServerInfo();
        return serverInfo == null ? null : serverInfo.getVendor();
    }

    @Override
    public String getAppVersion() {
        ServerInfo serverInfo = UpdateService.getServerInfo();
        String version = serverInfo == null ? null : serverInfo.getAppVersion();
        if (version == null) {
            version = STRINGS[9];
        }
        return version;
    }

    @Override
    public String getPlatformName() {
        return STRINGS[10];
    }

    @Override
    public String getRuntimeFlags() {
        String flags = !Platform.isWindows() && !Platform.isMac() ? "" : STRINGS[2];
        return STRINGS[3] + flags + STRINGS[7];
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public ActionEntry createErrorReport(Throwable t) {
        return ErrorReports.createReport(t, this.javaMajor, this.javaMinor, this.javaIncrement, STRINGS[8], STRINGS[11], true);
    }

    @Override
    public Component getDialogParent() {
        return AppContext.getInstance();
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 109;
                    break;
                case 4:
                    key = 19;
                    break;
                case 5:
                    key = 20;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
