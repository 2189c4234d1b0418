/*
 * Defines the settings entry that passes 7 to its superclass and has a null title and a
 * three-entry string table decoded at class load. The long name is always entry 0, whatever
 * resolver arguments are given. getInstance creates one PlainStore on first use and hands that
 * same object to all later callers.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class PlainSettings
extends BaseSettings {
    /**
     * Shared by every PlainSettings object and filled lazily.
     */
    private static LexerFacade instance;
    private static final String[] strings;

    PlainSettings() {
        super(7);
        this.name = strings[1];
        // The title is set to null directly, while name and description come from entries 1 and 2.
        this.title = null;
        this.description = strings[2];
        this.altMnemonic = 88;
        this.mnemonic = 88;
        this.color = new Color(160, 130, 255);
        this.markable = false;
        this.indent = 3;
        this.enabled = true;
    }

    @Override
    public LexerFacade getInstance() {
        if (instance == null) {
            instance = new PlainStore();
        }
        return instance;
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        // Returns the same interned string for all inputs.
        return strings[0];
    }

    // Decodes the string table.
    static {
        String[] values = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk has a fixed length of 39; each following length is stored as a char in
        // front of its chunk.
        int chunkLength = 39;
        int position = -1;
        while (true) {
            // Chunks are decoded with seed 10 and interned before they are stored in order.
            String decoded = String.valueOf(PlainSettings.toChars(10, PlainSettings.toMaskedChars(encoded.substring(++position, Math.min(position + chunkLength, encoded.length()))))).intern();
            values[count++] = decoded;
            if ((position += chunkLength) >= length) {
                break;
            }
            // The char at position is read as the next length, and the next chunk starts one char
            // later.
            chunkLength = encoded.charAt(position);
        }
        strings = values;
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // Single-char chunks get an extra XOR with 0x4f.
            chars[0] = (char)(chars[0] ^ 0x4f);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "L\u0018V&SMO";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            // Index modulo the key length cycles through its 7 chars.
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
