/*
 * Defines the settings entry that passes 6 to its superclass and is enabled and markable, with its
 * name, title and description taken from a three-entry string table decoded at class load. Long
 * names are resolved by ConsoleResolver. getInstance lazily builds one ConsoleStore that all
 * instances share, while createState returns a new ConsoleStore on each call, so state objects are
 * never the shared facade.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ConsoleSettings
extends BaseSettings {
    /**
     * Stays null until the first getInstance call, then holds the shared store.
     */
    private static LexerFacade instance;
    private static final String[] strings;

    ConsoleSettings() {
        super(6);
        // Entries 0, 1 and 2 are assigned to name, title and description in that order.
        this.name = strings[0];
        this.title = strings[1];
        this.description = strings[2];
        this.altMnemonic = 86;
        this.mnemonic = 86;
        this.color = new Color(202, 202, 202);
        this.markable = true;
        this.indent = 3;
        this.enabled = true;
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        // The charset parameter is not passed to the resolver.
        return ConsoleResolver.resolve(defaultCharsets, chars, offset, text);
    }

    @Override
    public LexerFacade getInstance() {
        if (instance == null) {
            instance = new ConsoleStore();
        }
        return instance;
    }

    @Override
    public LexerSource createState() {
        // A new store on each call keeps per-use state apart from the lazily shared instance.
        return new ConsoleStore();
    }

    // Decodes the string table.
    static {
        String[] values = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The next chunk lengths come from the char that follows each chunk.
        int chunkLength = 4;
        int position = -1;
        while (true) {
            // Each chunk is unmasked, XORed with seed 63 and the key, then interned.
            String decoded = String.valueOf(ConsoleSettings.toChars(63, ConsoleSettings.toMaskedChars(encoded.substring(++position, Math.min(position + chunkLength, encoded.length()))))).intern();
            values[count++] = decoded;
            // After this step position sits on the next length char; reaching the end stops the
            // decoding.
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = values;
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        // The extra mask with 0x23 applies only to chunks one char long.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x23);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = ">ylDv;#";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            // The key has 7 chars, so key chars repeat every seventh position.
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
