package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ErrorSettings
extends BaseSettings {
    private static final String[] strings;

    ErrorSettings() {
        super(11);
        this.name = strings[2];
        this.altMnemonic = 63;
        this.mnemonic = 63;
        this.color = new Color(235, 175, 175);
    }

    @Override
    protected String resolveShortName(DefaultCharsets defaultCharsets, char[] chars, int offset, String text) {
        return strings[1];
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        return strings[0];
    }

    // Decodes the string table.
    static {
        String[] values = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 58;
        int position = -1;
        while (true) {
            String decoded = String.valueOf(ErrorSettings.toChars(19, ErrorSettings.toMaskedChars(encoded.substring(++position, Math.min(position + chunkLength, encoded.length()))))).intern();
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
            chars[0] = (char)(chars[0] ^ 0x38);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "xf\u000b(\u0016i8";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
