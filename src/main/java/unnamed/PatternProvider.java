/*
 * Pattern handler that, while the app controller is active, compiles a regex from a two-entry
 * table built at class load and caches it in AppContext.primaryPattern. Three-group matches become
 * locations through AppContext.formatLocation: groups 1 and 2 are used when both are present,
 * otherwise a fixed name from the table is paired with group 3. Nothing is produced while
 * appContext.activeMatch is set.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class PatternProvider implements PatternHandler {

    final AppContext appContext;

    private static final String[] patterns;

    static {
        String[] fixedNames = new String[2];
        int resultIndex = 0;
        String s = "";
        final int length = s.length();
        // The first fragment is 9 chars long; each later length is read from the char that follows
        // the previous fragment.
        char i = (char) 9;

        int index = -1;
        // Each pass decodes one fragment with key 86 into the next table slot until the input is
        // used up.
        while (true) {
            index++;
            String substring = s.substring(index, Math.min(index + i, s.length()));
            String decoded = xorDecode(86, toXorChars(substring));
            fixedNames[resultIndex++] = decoded;
            index += i;
            if (index >= length) {
                break;
            }
            i = s.charAt(index);
        }
        patterns = fixedNames;
    }

    PatternProvider(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Pattern getPattern() {
        if (!AppController.getInstance().isActive()) {
            return null;
        }

        // Compiled lazily; a syntax error leaves the field null, so compilation is tried again on
        // the next call.
        if (appContext.primaryPattern == null) {
            try {
                appContext.primaryPattern = Pattern.compile(patterns[1]);
            } catch (PatternSyntaxException e) {
                // ignore
            }
        }

        return appContext.primaryPattern;
    }

    @Override
    public String resolveMatch(MatchResult matchResult) {
        // While another match is active, no location is produced.
        if (appContext.activeMatch != null) {
            return null;
        }

        if (matchResult.groupCount() == 3 && matchResult.group(1) != null && matchResult.group(2) != null) {
            return appContext.formatLocation(matchResult.group(1), matchResult.group(2));
        }

        // The fallback pairs the decoded fixed name at entry 0 with group 3.
        if (matchResult.groupCount() == 3 && matchResult.group(3) != null) {
            return appContext.formatLocation(patterns[0], matchResult.group(3));
        }

        return null;
    }

    /**
     * A one-char fragment gets an extra XOR with 0x69 before the main decode.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            char first = chars[0];
            first ^= 0x69;
            chars[0] = first;
        }

        return chars;
    }

    /**
     * Each char is XORed with the key combined with a position-modulo-7 mask and changed in place;
     * the string is interned.
     */
    private static String xorDecode(int key, char[] chars) {
        for (int i = 0, length = chars.length; length > i; ++i) {
            char c = chars[i] ;
            int mask;
            switch (i % 7) {
                case 0: mask = 81; break;
                case 1: mask = 29; break;
                case 2: mask = 60; break;
                case 3: mask = 120; break;
                case 4: mask = 66; break;
                case 5: mask = 68; break;
                default: mask = 105; break;
            }
            char newChar = (char) (c ^ (key ^ mask));
            chars[i] = newChar;
        }
        return new String(chars).intern();
    }
}
