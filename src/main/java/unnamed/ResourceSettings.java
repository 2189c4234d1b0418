package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ResourceSettings
extends BaseSettings {
    static private LexerFacade instance;
    private static final String[] strings;

    @Override
    public String getTitle(DefaultCharsets defaultCharsets) {
        if (defaultCharsets.hasFlag(54)) {
            return this.title;
        }
        return null;
    }

    ResourceSettings() {
        super(8);
        this.name = strings[2];
        this.primary = true;
        this.external = true;
        this.title = strings[0];
        this.description = strings[1];
        this.altMnemonic = 111;
        this.mnemonic = 79;
        this.color = new Color(140, 140, 225);
        this.indent = 3;
        this.enabled = true;
    }

    @Override
    public LexerSource createState() {
        return new ResourceStore(null);
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        return CharsetResolver.resolve(defaultCharsets, chars, offset, charset, text);
    }

    @Override
    public LexerFacade getInstance() {
        if (instance == null) {
            instance = new ResourceStore(null);
        }
        return instance;
    }

    // Decodes the string table.
    static {
        String[] values = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 2;
        int position = -1;
        while (true) {
            String decoded = String.valueOf(ResourceSettings.toChars(114, ResourceSettings.toMaskedChars(encoded.substring(++position, Math.min(position + chunkLength, encoded.length()))))).intern();
            values[count++] = decoded;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = values;
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x73);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "H\u0018@\u000f}\u0014s";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
