package unnamed;

import java.util.StringTokenizer;

public class VersionSpec {
    private final String source;
    private final int major;
    private final int minor;
    private final int patch;
    private final int build;
    private final ReleaseStage stage;
    private final int stageNumber;
    private final int stageSubNumber;
    private static final String[] strings;
    
    public VersionSpec(final String source) throws VersionParseException {
        this.source = source;
        final StringTokenizer tokenizer = new StringTokenizer(this.source, VersionSpec.strings[5]);
        final int tokens = tokenizer.countTokens();
        if (tokens < 3) {
            throw new VersionParseException(String.valueOf(String.valueOf(VersionSpec.strings[9])) + tokens + "");
        }
        try {
            this.major = Integer.parseInt(tokenizer.nextToken());
        }
        catch (NumberFormatException ex) {
            throw new VersionParseException(VersionSpec.strings[0]);
        }
        try {
            this.minor = Integer.parseInt(tokenizer.nextToken());
        }
        catch (NumberFormatException ex) {
            throw new VersionParseException(VersionSpec.strings[13]);
        }
        try {
            this.patch = Integer.parseInt(tokenizer.nextToken());
        }
        catch (NumberFormatException ex) {
            throw new VersionParseException(VersionSpec.strings[3]);
        }
        if (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();
            int buildNumber;
            try {
                buildNumber = Integer.parseInt(s);
                s = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : VersionSpec.strings[8];
            }
            catch (NumberFormatException ex) {
                // no build number: the token is already the stage name
                buildNumber = 0;
            }
            this.build = buildNumber;
            if (s.equals(VersionSpec.strings[14])) {
                this.stage = ReleaseStage.ALPHA;
            }
            else if (s.equals(VersionSpec.strings[15])) {
                this.stage = ReleaseStage.BETA;
            }
            else if (s.equals(VersionSpec.strings[4])) {
                this.stage = ReleaseStage.RC;
            }
            else if (s.equals(VersionSpec.strings[2])) {
                this.stage = ReleaseStage.FINAL;
            }
            else {
                throw new VersionParseException(String.valueOf(String.valueOf(VersionSpec.strings[10])) + s + VersionSpec.strings[11]);
            }
            if (this.stage == ReleaseStage.FINAL || !tokenizer.hasMoreTokens()) {
                this.stageNumber = 0;
                this.stageSubNumber = 0;
            }
            else {
                try {
                    this.stageNumber = Integer.parseInt(tokenizer.nextToken());
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            this.stageSubNumber = Integer.parseInt(tokenizer.nextToken());
                        }
                        catch (NumberFormatException ex) {
                            throw new VersionParseException(VersionSpec.strings[12]);
                        }
                    }
                    else {
                        this.stageSubNumber = 0;
                    }
                }
                catch (NumberFormatException ex) {
                    throw new VersionParseException(VersionSpec.strings[7]);
                }
            }
            if (tokenizer.hasMoreTokens()) {
                throw new VersionParseException(String.valueOf(String.valueOf(VersionSpec.strings[6])) + tokenizer.nextToken() + VersionSpec.strings[1]);
            }
        }
        else {
            this.stage = ReleaseStage.FINAL;
            this.stageNumber = (this.stageSubNumber = 0);
            this.build = 0;
        }
    }
    
    public boolean isBefore(final VersionSpec versionSpec) {
        int n;
        if ((n = EqualityUtil.comparePairs(new int[] { this.major, versionSpec.major, this.minor, versionSpec.minor, this.patch, versionSpec.patch, this.build, versionSpec.build })) != 0) {
            return n < 0;
        }
        if ((n = this.stage.compareTo(versionSpec.stage)) != 0) {
            return n < 0;
        }
        return EqualityUtil.comparePairs(new int[] { this.stageNumber, versionSpec.stageNumber, this.stageSubNumber, versionSpec.stageSubNumber }) < 0;
    }
    
    public ReleaseStage getStage() {
        return this.stage;
    }
    
    @Override
    public String toString() {
        return this.source;
    }
    
    // Decodes the string table from two length-prefixed segments.
    static {
        final String[] obj = new String[16];
        int n = 0;
        String str = "";
        int n2 = "".length();
        char c = '\u001e';
        int pos = -1;
        outer:
        while (true) {
            int key = 32;
            pos++;
            String part = str.substring(pos, Math.min(pos + c, str.length()));
            int segment = -1;
            while (true) {
                final String decoded = decodeString(key, toXorChars(part));
                switch (segment) {
                    case 0:
                        obj[n++] = decoded;
                        if ((pos += c) < n2) {
                            c = str.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        obj[n++] = decoded;
                        if ((pos += c) < n2) {
                            c = str.charAt(pos);
                            continue outer;
                        }
                        str = "";
                        n2 = "".length();
                        c = '\u0005';
                        pos = -1;
                        break;
                }
                key = 41;
                pos++;
                part = str.substring(pos, Math.min(pos + c, str.length()));
                segment = 0;
            }
        }
        strings = obj;
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 'y';
        }
        return charArray;
    }
    
    private static String decodeString(final int key, final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            switch (i % 7) {
                case 0: {
                    array[i] ^= (char)(key ^ '_');
                    break;
                }
                case 1: {
                    array[i] ^= (char)(key ^ ':');
                    break;
                }
                case 2: {
                    array[i] ^= (char)(key ^ 'w');
                    break;
                }
                case 3: {
                    array[i] ^= (char)(key ^ ']');
                    break;
                }
                case 4: {
                    array[i] ^= (char)(key ^ '\b');
                    break;
                }
                case 5: {
                    array[i] ^= (char)(key ^ '\n');
                    break;
                }
                default: {
                    array[i] ^= (char)(key ^ 'y');
                    break;
                }
            }
        }
        return new String(array).intern();
    }
}
