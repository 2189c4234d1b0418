/*
 * Defines the settings entry that passes 9 to its superclass constructor and is shown disabled and
 * wrapped, with its name and description read from a two-entry string table decoded at class load.
 * Long names are resolved by ArchiveResolver, and previews are reported as supported. getInstance
 * lazily creates one ScriptLexer2 that all instances share, and the default scope handler is
 * ScopeFactory's shared instance.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ArchiveSettings
extends BaseSettings {
    /**
     * Shared by every ArchiveSettings object; it stays null until getInstance first runs.
     */
    static private LexerFacade instance;
    private static final String[] strings;

    ArchiveSettings() {
        super(9);
        // The static block has already filled strings before any constructor can run, so indexing
        // it here is always possible.
        this.name = strings[0];
        this.title = "";
        this.description = strings[1];
        this.mnemonic = 121;
        this.altMnemonic = 80;
        this.color = new Color(170, 140, 255);
        this.markable = false;
        this.indent = 6;
        this.enabled = false;
        this.wrapped = true;
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        // The charset argument is dropped; the resolver gets only the charsets, buffer, offset and
        // text.
        return ArchiveResolver.resolve(defaultCharsets, chars, offset, text);
    }

    @Override
    protected boolean supportsPreview() {
        return true;
    }

    @Override
    protected ScopeResolver createDefaultHandler() {
        return ScopeFactory.getInstance();
    }

    @Override
    public LexerFacade getInstance() {
        // The first call builds the lexer and later calls return that same object.
        if (instance == null) {
            instance = new ScriptLexer2();
        }
        return instance;
    }

    // Decodes the string table.
    static {
        String[] values = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // Only the first chunk length is fixed; each later length is the char right after the
        // previous chunk, e.g. a 6-char chunk at 0 to 5 puts the next length at index 6 and the
        // next chunk at 7.
        int chunkLength = 6;
        int position = -1;
        while (true) {
            // ++position skips the length char, and Math.min clips the last chunk to the end of
            // the source.
            String decoded = String.valueOf(ArchiveSettings.toChars(109, ArchiveSettings.toMaskedChars(encoded.substring(++position, Math.min(position + chunkLength, encoded.length()))))).intern();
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
        // Only one-char chunks get this extra XOR before the shared key pass.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x2e);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "y'R\u007fcL.";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            // Char i is XORed with the seed and key char i mod 7, so running the pass twice gives
            // back the input.
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
