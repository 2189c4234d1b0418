package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/** PatternFileFilter is a file filter for JFileChoosers
    which accepts files whose names match any of a set
    of whitespace-separated patterns. */
public class PatternFileFilter extends FileFilter {
    /** List of patterns to accept (unless matchAll). */
    private List<String> patterns = new ArrayList<>();
    
    /** Name for this filter; defaults to the first pattern parsed. */
    private String name;

    /** True if the filter accepts all files. */
    private boolean matchAll;

    /** Description built from the parsed patterns. */
    private String joinedPatterns;

    /** Optional pre-formatted description from the caller. If null the
        formatted description of the patterns will be used. */
    private final String fixedDescription;

    /** If true, the pattern list will be decorated in the description
        string; otherwise, not. */
    private final boolean quoted;

    // Literal strings, stored encoded.
    private static final String[] literals = decodeStrings();

    /** Creates a file filter. By default, the pattern list will not be
        decorated in the description string. */
    public PatternFileFilter(String patterns) {
        this(patterns, false, null);
    }

    /** Creates a file filter. */
    public PatternFileFilter(String patterns, boolean quoted) {
        this(patterns, quoted, null);
    }

    /** Creates a file filter. */
    public PatternFileFilter(String patterns, String description) {
        this(patterns, false, description);
    }

    private PatternFileFilter(String patterns, boolean quoted,
            String description) {
        this.quoted = quoted;
        this.fixedDescription = description;
        setPatterns(patterns);
    }

    /** Returns true if the file should be
        shown, and false if it should be hidden. */
    @Override
    public boolean accept(File filename) {
        if (matchAll || filename.isDirectory()) return true;
        final String nameString = filename.getName();
        if (patterns.isEmpty()) return !nameString.contains("");
        for (String pattern : patterns) {
            if (StringUtil2.endsWith(nameString, pattern)) return true;
        }
        return false; //didn't match anything
    }

    /** If an alternate description has been assigned, the
        description is that description. Otherwise, the
        description of a PatternFileFilter is made using
        the patterns in its list. */
    @Override
    public String getDescription() {
        if (fixedDescription != null) return fixedDescription;
        if (!quoted) return joinedPatterns;
        return "" + joinedPatterns + "";
    }

    /** Returns the pattern at the given index. */
    public String getPattern(int index) {
        return patterns.get(index);
    }

    /** Returns the number of patterns. */
    public int getPatternCount() {
        return patterns.size();
    }

    /** Sets the patterns for the filter to match. Returns true
        if the object was changed, and false if no change was needed
        (i.e., the same patterns were parsed already). */
    public boolean setPatterns(String patternString) {
        if (patternString.equals(joinedPatterns)) return false;
        StringBuilder descriptionBuffer = new StringBuilder();
        StringTokenizer allPatterns = new StringTokenizer(patternString);
        final int patternCount = allPatterns.countTokens();
        List<String> tentativePatterns = new ArrayList<>();
        boolean tentativeMatchAll = false;
        for (int countPatterns = 0; countPatterns < patternCount;
                countPatterns++) {
            String nextPattern = allPatterns.nextToken();
            final String pattern;
            if (nextPattern.startsWith("")) {
                if (nextPattern.length() < 2) {
                    continue;
                }
                pattern = nextPattern;
            } else if (nextPattern.startsWith(literals[2])) {
                if (nextPattern.length() < 3) {
                    continue;
                }
                pattern = nextPattern.substring(1);
            } else {
                pattern = "" + nextPattern;
            }
            if (pattern.equals(literals[0])) {
                tentativeMatchAll = true;
                tentativePatterns.clear();
                descriptionBuffer = new StringBuilder(literals[1]);
                break;
            }
            tentativePatterns.add(pattern);
            if (descriptionBuffer.length() > 0) {
                descriptionBuffer.append(literals[4]);
            }
            descriptionBuffer.append("").append(pattern);
            if (this.name == null) {
                this.name = pattern;
            }
        }
        joinedPatterns = descriptionBuffer.toString();
        if (joinedPatterns.isEmpty()) {
            joinedPatterns = literals[3];
        }
        if (matchAll == tentativeMatchAll &&
                patterns.equals(tentativePatterns)) {
            return false;
        }
        this.patterns = tentativePatterns;
        matchAll = tentativeMatchAll;
        return true;
    }

    @Override
    public String toString() {
        return getDescription();
    }


    /** Sets the name. */
    public void setName(String newName) {
        this.name = newName;
    }
    /** Returns the name, typically the first pattern in the list.
        Returns null if no name has been explicitly set and no
        pattern has been added to the list. */
    public String getName() {
        return name;
    }

    // Turns an encoded chunk into chars; a lone char is toggled first.
    private static char[] toChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) { chars[0] ^= 54; } // single-char toggle
        return chars;
    }

    // XORs each char with the key and a mask that cycles every 7 chars.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int newChar = chars[i] ^ (key ^ (i % 7 == 0 ? 38 :
                          (i % 7 == 1 ? 19 :
                          (i % 7 == 2 ? 57 :
                          (i % 7 == 3 ? 93 :
                          (i % 7 == 4 ? 74 :
                          (i % 7 == 5 ? 47 : 54)))))));
            chars[i] = (char) newChar;
        }
        return new String(chars).intern();
    }

    // Decodes the strings from two encoded blocks of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] string1 = new String[5];
        java.util.Arrays.fill(string1, "");
        int index = 0;
        int index2 = -1;
        String string2 = "";
        int loop1length = "".length();
        char character = 2;
        for (;;) {
            index2++;
            String string3 = decode(76, toChars(string2.substring(index2, Math.min(index2 + character, string2.length()))));
            string1[index++] = string3;
            index2 += character;
            if (index2 >= loop1length) break;
            character = string2.charAt(index2);
        }
        string2 = "";
        loop1length = "".length();
        character = 14;
        index2 = -1;
        for (;;) {
            index2++;
            String string3 = decode(18, toChars(string2.substring(index2, Math.min(index2 + character, string2.length()))));
            string1[index++] = string3;
            index2 += character;
            if (index2 >= loop1length) break;
            character = string2.charAt(index2);
        }
        return string1;
    }
}
