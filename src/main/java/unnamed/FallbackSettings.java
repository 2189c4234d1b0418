/*
 * Defines the settings entry that passes 10 to its superclass, with a name, a mnemonic and a
 * description, and fixed decoded strings for both short and long names whatever arguments are
 * given. Its four-entry string table is built at class load from two encoded sources in turn.
 * Chunks of the first source are decoded with seed 23 until it runs out. Then the second source is
 * walked from its start with a first chunk length of 3 and seed 8. Results are stored in the order
 * they are decoded.
 */
package unnamed;

import java.nio.charset.Charset;

class FallbackSettings
extends BaseSettings {
    /**
     * Set once in the static block; the constructor and both resolvers index it by fixed
     * positions.
     */
    private static final String[] strings;

    FallbackSettings() {
        super(10);
        // Entries 1 and 2 feed name and description, while entries 0 and 3 are returned by the
        // resolvers.
        this.name = strings[1];
        this.mnemonic = 80;
        this.description = strings[2];
    }

    @Override
    protected String resolveShortName(DefaultCharsets defaultCharsets, char[] chars, int offset, String text) {
        // None of the arguments are used; every call returns the same interned string.
        return strings[0];
    }

    @Override
    protected String resolveLongName(DefaultCharsets defaultCharsets, char[] chars, int offset, Charset charset, String text) {
        // The charset and other arguments are ignored.
        return strings[3];
    }

    // Decodes the string table from two encoded sources.
    static {
        String[] values = new String[4];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // This first chunk length applies only to the first source; later lengths are read from
        // the data.
        int chunkLength = 22;
        int position = -1;
        outer: while (true) {
            // Each pass of the outer loop resets the seed to 23, so all chunks of the first source
            // share that seed.
            int seed = 23;
            String chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
            // Phase -1 marks a chunk from the first source, and phase 0 marks one from the second.
            int phase = -1;
            while (true) {
                String decoded = String.valueOf(FallbackSettings.toChars(seed, FallbackSettings.toMaskedChars(chunk))).intern();
                switch (phase) {
                    // Second-source chunk: after it is stored, either the next length is read and
                    // the inner loop goes on, or the decoding ends.
                    case 0: {
                        values[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    }
                    // First-source chunk: if more data follows, continue outer decodes the next
                    // chunk with seed 23.
                    default: {
                        values[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        // The first source is used up, so the cursor state is reset for the second
                        // source, and the breaks below leave the switch but not the loops.
                        encoded = "";
                        length = encoded.length();
                        chunkLength = 3;
                        position = -1;
                        break;
                    }
                }
                // Each chunk of the second source, the first one included, is decoded with seed 8.
                seed = 8;
                chunk = encoded.substring(++position, Math.min(position + chunkLength, encoded.length()));
                phase = 0;
            }
        }
        strings = values;
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        // Only single-char chunks get this extra XOR with 0x1e.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x1e);
        }
        return chars;
    }

    // XORs each char with the seed and a rotating key.
    private static char[] toChars(int seed, char[] chars) {
        String key = "tM\u0015;pd\u001e";
        int length = chars.length;
        int index = 0;
        while (length > index) {
            // XOR with the same seed and key reverses itself, so this one pass decodes.
            chars[index] = (char)(chars[index] ^ (seed ^ key.charAt(index % key.length())));
            ++index;
        }
        return chars;
    }
}
