package unnamed;

import java.awt.Color;

class TerminalSettings
extends BaseSettings {
    private static LexerFacade instance;
    private static final String[] strings;

    TerminalSettings() {
        super(5);
        this.name = strings[1];
        this.title = strings[2];
        this.description = strings[3];
        this.altMnemonic = 75;
        this.mnemonic = 75;
        this.color = new Color(110, 175, 155);
        this.info = strings[0];
        this.indent = 3;
        this.enabled = true;
    }

    @Override
    public LexerFacade getInstance() {
        if (instance == null) {
            instance = new ScriptLexer();
        }
        return instance;
    }

    @Override
    public LexerSource createState() {
        return new ScriptLexer();
    }

    // Decodes the string table from two encoded sources.
    static {
        String[] values = new String[4];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 75;
        int position = -1;
        outer: while (true) {
            int seed = 10;
            String chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
            int phase = -1;
            while (true) {
                String decoded = String.valueOf(TerminalSettings.toChars(seed, TerminalSettings.toMaskedChars(chunk))).intern();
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
                seed = 117;
                chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
                phase = 0;
            }
        }
        strings = values;
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x31);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "\u001e\u001d\u007f{\u000e-1";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
