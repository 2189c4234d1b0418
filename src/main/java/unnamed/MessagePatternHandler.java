/*
 * Pattern handler that, while the app controller is active, supplies a regex taken from a string
 * table built once at class load. When a match has exactly one capture group, it shows a notice
 * built from that captured name, the app version and the table's other entries. The compiled
 * pattern is cached in AppContext.secondaryPattern, so later calls reuse it. resolveMatch always
 * returns null, so it never yields replacement text.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class MessagePatternHandler implements PatternHandler {

    final AppContext appContext;

    /**
     * Filled by the static block; entries 0 to 3 are read by getPattern and resolveMatch.
     */
    private static final String[] messages;

    static {
        String[] tempMessages = new String[4];
        int index = 0;
        String chunk = "";
        int length = chunk.length();
        // The first fragment is 65 chars long; after each fragment, the char that follows it gives
        // the next fragment's length.
        char delimiter = (char) 65;
        int start = -1;

        // two encoded blocks are decoded, each with its own key
        outer:
        while (true) {
            // Key 40 applies to fragments of the first block; key 61 is set below for the second
            // block's fragments.
            int key = 40;
            start++;
            String fragment = chunk.substring(start, Math.min(start + delimiter, chunk.length()));
            int pass = -1;

            while (true) {
                String decoded = xorDecode(key, toXorChars(fragment));
                // Pass -1 marks the first block and pass 0 the second, so the switch picks how to
                // continue after storing a fragment.
                switch (pass) {
                    case 0:
                        tempMessages[index++] = decoded;
                        start += delimiter;
                        if (start < length) {
                            delimiter = chunk.charAt(start);
                            break;
                        }
                        // Decoding ends when the second block has no more input.
                        break outer;
                    default:
                        tempMessages[index++] = decoded;
                        start += delimiter;
                        if (start < length) {
                            delimiter = chunk.charAt(start);
                            continue outer;
                        }
                        // When the first block is used up, the input switches to the second block
                        // with a first length of 40 and start reset to -1, because start is
                        // incremented before each substring.
                        chunk = "";
                        length = chunk.length();
                        delimiter = (char) 40;
                        start = -1;
                        break;
                }

                key = 61;
                start++;
                fragment = chunk.substring(start, Math.min(start + delimiter, chunk.length()));
                pass = 0;
            }
        }

        messages = tempMessages;
    }

    MessagePatternHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Pattern getPattern() {
        // While inactive it returns null, so no matching happens and nothing is compiled.
        if (!AppController.getInstance().isActive()) {
            return null;
        }

        // Compiled lazily; if compilation fails the field stays null and compilation is tried
        // again on the next call.
        if (appContext.secondaryPattern == null) {
            try {
                appContext.secondaryPattern = Pattern.compile(messages[1]);
            } catch (PatternSyntaxException e) {
                // ignore
            }
        }

        return appContext.secondaryPattern;
    }

    @Override
    public String resolveMatch(MatchResult matchResult) {
        // Only a match with exactly one group yields a name, and that group can still be null if
        // it did not take part.
        String applicationName = matchResult.groupCount() == 1 ? matchResult.group(1) : null;

        if (applicationName != null) {
            // Pieces are joined in the order entry 0, name, entry 3, version, entry 2.
            MessageDialog.showNotice(appContext, messages[0] + applicationName + messages[3]
                    + AppInfo.getVersion() + messages[2]);
        }

        return null;
    }

    /**
     * A one-char fragment gets an extra XOR with 8 before the main decode; longer fragments pass
     * through unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            char first = chars[0];
            first ^= 8;
            chars[0] = first;
        }

        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask chosen by position modulo 7, so
     * positions 0 and 7 both use key^106; the array is changed in place and the result is
     * interned.
     */
    private static String xorDecode(int key, char[] chars) {
        for (int i = 0, length = chars.length; length > i; ++i) {
            char c = chars[i];

            int mask;
            switch (i % 7) {
                case 0: mask = 106; break;
                case 1: mask = 61; break;
                case 2: mask = 60; break;
                case 3: mask = 47; break;
                case 4: mask = 44; break;
                case 5: mask = 24; break;
                default: mask = 8; break;
            }

            char newChar = (char) (c ^ (key ^ mask));
            chars[i] = newChar;
        }
        return new String(chars).intern();
    }
}
