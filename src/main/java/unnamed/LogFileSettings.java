package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;

class LogFileSettings
extends BaseSettings {
    static private LexerFacade instance;
    private static final String fileName;
    private static final String[] strings;

    LogFileSettings() {
        super(4);
        this.name = strings[2];
        this.title = strings[4];
        this.description = strings[3];
        this.altMnemonic = 106;
        this.mnemonic = 106;
        this.color = new Color(100, 235, 100);
        this.indent = 3;
        this.numbered = false;
        this.enabled = true;
        this.persistent = false;
        this.info = strings[0];
    }

    @Override
    public LexerFacade getInstance() {
        if (instance == null) {
            instance = new JavaTokenizer();
        }
        return instance;
    }

    @Override
    public LexerSource createState() {
        return new JavaTokenizer();
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        return null;
    }

    @Override
    protected boolean isLogFile(String path) {
        return path.endsWith(strings[5]) && new File(path).getName().equals(strings[1]);
    }

    @Override
    protected String getDisplayName(DisplayOptions displayOptions, boolean flag) {
        return strings[1];
    }

    @Override
    protected BaseSettings getFallback() {
        return FileTypeTable.types[4];
    }

    // Decodes the string table from two encoded sources.
    static {
        String[] values = new String[6];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 68;
        int position = -1;
        outer: while (true) {
            int seed = 110;
            String chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
            int phase = -1;
            while (true) {
                String decoded = String.valueOf(LogFileSettings.toChars(seed, LogFileSettings.toMaskedChars(chunk))).intern();
                switch (phase) {
                    case 0: {
                        values[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        values[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        chunkLength = 2;
                        position = -1;
                        break;
                    }
                }
                seed = 2;
                chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
                phase = 0;
            }
        }
        strings = values;
        fileName = strings[1];
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x27);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "4Y.\u0001w\u007f'";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
