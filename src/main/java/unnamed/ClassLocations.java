package unnamed;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

public class ClassLocations {
    private static final String[] markers;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            String value = decodeString(63, toXorChars(encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()))));
            decoded[count++] = value;
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        markers = decoded;
    }

    public static File getClassDirectory(Class<?> type) {
        File location = getClassLocation(type);

        try {
            if (location != null && !location.isDirectory()) {
                File parent = location.getParentFile();

                try {
                    if (parent != null) {
                        location = parent;
                    }
                } catch (IllegalArgumentException e) {
                    throw (IllegalArgumentException)castException(e);
                }
            }

            return location;
        } catch (IllegalArgumentException e) {
            throw (IllegalArgumentException)castException(e);
        }
    }

    public static File getClassLocation(Class<?> type) {
        URL url = null;
        CodeSource codeSource = type.getProtectionDomain().getCodeSource();
        if (codeSource != null) {
            url = codeSource.getLocation();
        }

        if (url == null) {
            String className = ReflectionUtils.simpleClassName(type);
            url = type.getResource(className + markers[1]);
        }

        if (url == null) {
            url = type.getResource("");
        }

        try {
            if (url == null) {
                return null;
            } else {
                File file = null;

                try {
                    URI uri = new URI(url.toString());
                    file = new File(uri);
                } catch (URISyntaxException e) {
                } catch (IllegalArgumentException e) {
                }

                if (file == null) {
                    file = new File(UrlFiles.toFile(url));
                }

                try {
                    if (!file.isDirectory() && !StringUtil2.endsWith(file.getName(), markers[0])) {
                        File parent = file.getParentFile();
                        if (parent != null) {
                            file = parent;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw (IllegalArgumentException)castException(e);
                }

                return file;
            }
        } catch (IllegalArgumentException e) {
            throw (IllegalArgumentException)castException(e);
        }
    }

    // Returns the given exception unchanged.
    private static Exception castException(Exception e) {
        return e;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 'Z');
        }

        return chars;
    }

    private static String decodeString(int key, char[] data) {
        int len = data.length;
        int idx = 0;

        while(idx < len) {
            char key2;
            byte mod = (byte)(idx % 7);
            switch(mod) {
            case 0:
                key2 = 8;
                break;
            case 1:
                key2 = 'l';
                break;
            case 2:
                key2 = 0b1101101;
                break;
            case 3:
                key2 = '>';
                break;
            case 4:
                key2 = '5';
                break;
            case 5:
                key2 = 'm';
                break;
            default:
                key2 = 'Z';
            }

            data[idx] = (char)(data[idx] ^ key ^ key2);
            ++idx;
        }

        return (new String(data)).intern();
    }
}
