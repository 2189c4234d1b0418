package unnamed;

public class WrappedText {
    private final String text;
    private static final String prefix;
    private static final String suffix;
    private static final String[] parts;

    // Decodes the string table in two passes with different keys.
    static {
        String[] decoded = new String[4];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer:
        while (true) {
            int key = 109;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int phase = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (phase) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        parts = decoded;
                        prefix = decoded[1];
                        suffix = decoded[3];
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 60;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                phase = 0;
            }
        }
    }

    public WrappedText(String body) {
        this.text = prefix + body + suffix;
    }

    public WrappedText(Key key) {
        String value = key.getKey();
        this.text = parts[2] + value + parts[0];
    }

    public String getText() {
        return this.text;
    }

    public String getBody() {
        int start = prefix.length();
        int end = this.text.length() - suffix.length();
        return this.text.substring(start, end);
    }

    public boolean equals(Object other) {
        if (!(other instanceof WrappedText)) {
            return false;
        } else {
            WrappedText that = (WrappedText)other;
            return this.text.equals(that.text);
        }
    }

    public int hashCode() {
        return this.text.hashCode();
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '\u005d');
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
                key2 = '`';
                break;
            case 1:
                key2 = '.';
                break;
            case 2:
                key2 = 'w';
                break;
            case 3:
                key2 = '\u001e';
                break;
            case 4:
                key2 = 'Y';
                break;
            case 5:
                key2 = 'p';
                break;
            default:
                key2 = '\u005d';
            }

            data[idx] = (char)(data[idx] ^ key ^ key2);
            ++idx;
        }

        return (new String(data)).intern();
    }
}
