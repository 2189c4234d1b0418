/*
 * Answers name lookups against an index file that is parsed once when the class loads, with one
 * map per file section from each key line to the entries it appeared under. A level from 5 upward
 * sets how many section maps are read, so higher levels see the union of more sections, capped at
 * level 8. lookup merges the matching sets and sorts them by a fixed priority table, while
 * contains only reports whether any map in range has the key.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionIndex
{
    private static final int MIN_LEVEL = 5;
    private static final int MAX_LEVEL = 8;
    private static final int MAX_SECTION = 4;
    /**
     * One map per section, in file order; index i is read only for levels of 5 + i and above.
     */
    private static final List<Map<String, Set<String>>> levelMaps;
    private static final String[] strings;

    /**
     * Unions the value sets for name across maps 0 to min(level, 8) - 5, so level 7 reads maps 0,
     * 1 and 2, then sorts by priority and, within equal priority, by natural string order; levels
     * below 5 give an immutable empty list.
     */
    public static List<String> lookup(String name, int level) {
        if (level < 5) {
            return Collections.emptyList();
        } else {
            int capped = Math.min(level, 8);
            int lastIndex = capped - 5;
            // A set, so an entry found in several sections appears once in the result.
            HashSet<String> found = new HashSet<String>();

            for (int index = 0; index <= lastIndex; ++index) {
                Map<String, Set<String>> map = levelMaps.get(index);
                Set<String> values = map.get(name);
                if (values != null) {
                    found.addAll(values);
                }
            }

            ArrayList<String> result = new ArrayList<String>(found);
            result.sort((first, second) -> {
                int firstPriority = priority(first);
                int secondPriority = priority(second);
                if (firstPriority != secondPriority) {
                    return firstPriority < secondPriority ? -1 : 1;
                }
                return first.compareTo(second);
            });
            return result;
        }
    }

    /**
     * Reads the same map range as lookup and stops at the first map holding name as a key; level 5
     * checks only map 0, and levels below 5 return false without reading any map.
     */
    public static boolean contains(String name, int level) {
        if (level < 5) {
            return false;
        } else {
            int capped = Math.min(level, 8);
            int lastIndex = capped - 5;
            int index = 0;

            while (true) {
                if (index <= lastIndex) {
                    Map<String, Set<String>> map = levelMaps.get(index);
                    if (!map.containsKey(name)) {
                        ++index;
                        continue;
                    }

                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Ranks a value for lookup's sort: four exact matches take ranks 0 to 3, five prefix tests
     * take 4 to 8, and anything else takes 10; tests run in this order, so a value passing several
     * gets the lowest rank.
     */
    private static int priority(String value) {
        if (value.equals(strings[6])) {
            return 0;
        } else if (value.equals(strings[1])) {
            return 1;
        } else if (value.equals(strings[2])) {
            return 2;
        } else if (value.equals(strings[5])) {
            return 3;
        } else if (value.startsWith(strings[14])) {
            return 4;
        } else if (value.startsWith(strings[8])) {
            return 5;
        } else if (value.startsWith(strings[9])) {
            return 6;
        } else if (value.startsWith(strings[11])) {
            return 7;
        } else if (value.startsWith(strings[0])) {
            return 8;
        } else {
            return 10;
        }
    }

    /**
     * Only a one-character chunk has its character XORed with 116 before unmask runs.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 116);
        }

        return chars;
    }

    /**
     * XORs each character in place with the key combined with a mask that repeats every seven
     * positions, then interns the result.
     */
    private static String unmask(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the string table, then loads the index file into one map per section.
    static {
        String[] decoded = new String[15];
        // Non-null fillers keep priority's equals and startsWith calls from meeting a slot the
        // decoder never sets.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        // Each chunk's length is read from the character just before it; the first pass unmasks
        // with key 15, the second with key 50, and the index file is loaded once the second pass
        // ends.
        decode: while (true) {
            int key = 15;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
            int stage = -1;
            while (true) {
                String value = unmask(key, toChars(chunk));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }

                        strings = decoded;
                        levelMaps = new ArrayList<>();
                        // The text is read as UTF-8 from the main directory; it is parsed only
                        // when the buffer's label is null, otherwise levelMaps stays empty.
                        LineBuffer buffer = FileUtils.readText(new File(ProjectPaths.getMainDir(), strings[4]), StandardCharsets.UTF_8);
                        if (buffer.getLabel() == null) {
                            char[] chars = buffer.getChars();
                            int end = buffer.getLength();
                            // Starts at -1 so the first header becomes section 0; a sixth header
                            // raises it to 5 and fails with InternalError.
                            int section = -1;
                            Map map = null;
                            String entry = null;

                            int lineEnd;
                            // Splits on '\n' by hand; lineEnd + 1 steps past the newline, empty
                            // lines are skipped, and a '\r' before the newline stays in the line.
                            for (int lineStart = 0; lineStart < end; lineStart = lineEnd + 1) {
                                for (lineEnd = lineStart; lineEnd < end && chars[lineEnd] != '\n'; ++lineEnd) {
                                }

                                if (lineEnd > lineStart) {
                                    String line = new String(chars, lineStart, lineEnd - lineStart);
                                    if (line.startsWith(strings[7])) {
                                        if (++section > 4) {
                                            throw new InternalError(strings[3]);
                                        }

                                        map = new HashMap();
                                        levelMaps.add(map);
                                    } else if (line.startsWith("")) {
                                        if (section < 0) {
                                            throw new InternalError(strings[10]);
                                        }

                                        // Drops the first character; the rest is the entry that
                                        // following key lines are filed under until the next entry
                                        // line.
                                        entry = line.substring(1);
                                    } else {
                                        // A key line fails if no section header or no entry line
                                        // has come before it.
                                        if (section < 0) {
                                            throw new InternalError(strings[12]);
                                        }

                                        if (entry == null) {
                                            throw new InternalError(strings[13]);
                                        }

                                        // The key line maps to the set of entries it appeared
                                        // under, so repeats collapse.
                                        Set<String> values = (Set) map.computeIfAbsent(line, (key1) -> {
                                            return new HashSet();
                                        });
                                        values.add(entry);
                                    }
                                }
                            }
                        }

                        break decode;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue decode;
                        }

                        data = "";
                        length = "".length();
                        chunkLength = '\u001d';
                        pos = -1;
                        break;
                }
                key = 50;
                pos++;
                chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
                stage = 0;
            }
        }
    }
}
