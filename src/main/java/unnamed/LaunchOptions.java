/*
 * Turns command-line arguments into static settings that the rest of the program reads through
 * getters. A static initializer first builds the string table that supplies every option name and
 * message. parseArguments then walks the arguments once, matching each against table entries, and
 * either sets a flag or stores the next argument as a value, logging through Logger when it stops
 * early. All state is static and shared, so getters return null or false until parseArguments or
 * setInputPath has set them, and a second call keeps values left by the first.
 */
package unnamed;

import java.awt.Rectangle;

public class LaunchOptions {
    /**
     * Set to true only by parseArguments and never cleared, so each stays false unless its option
     * appears.
     */
    private static boolean nativeFlag;
    private static boolean verboseFlag;
    private static boolean checkedFlag;
    private static boolean forceFlag;

    /**
     * Each holds the argument that followed its option; null until that option is parsed, and a
     * repeated option leaves the last value.
     */
    private static String inputPath;
    private static String outputPath;
    private static String configPath;
    private static String profileName;
    private static String language;
    /**
     * Built only from the four integers given to the bounds option; null otherwise.
     */
    private static Rectangle windowBounds;

    /**
     * Twenty-eight entries filled in order by the static initializer; option names and log
     * messages are picked from it by index.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[28];
        int count = 0;
        // Entries come from two packed strings in turn: the first is decoded with key 119 and a
        // first chunk length of 15, the second with key 23 and a first chunk length of 19.
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 15;
        int position = -1;
// Each chunk after the first takes its length from the char just past the previous chunk. The
// ++position steps over that length char before the substring is taken, and Math.min clips the
// last chunk at the string end.
label49:
        while(true) {
            int key = 119;
            ++position;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
            int stage = -1;

            while(true) {
                String value = decodeString(key, toXoredChars(chunk));
                // Stage -1 marks the first packed string and stage 0 the second. The default
                // branch either restarts the outer loop for another first-string chunk or switches
                // to the second string; case 0 loops here until the second string runs out and
                // then publishes the table.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }

                        // strings and usageText are final, so this single exit is where both are
                        // assigned; usageText is the same entry that parseArguments logs after an
                        // unknown argument.
                        strings = decoded;
                        usageText = strings[19];
                        break label49;
                    default:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue label49;
                        }

                        packed = "";
                        packedLength = packed.length();
                        chunkLength = 19;
                        position = -1;
                        break;
                }
                key = 23;
                ++position;
                chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    public static String getConfigPath() {
        return configPath;
    }

    public static Rectangle getWindowBounds() {
        return windowBounds;
    }

    public static String getOutputPath() {
        return outputPath;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getInputPath() {
        return inputPath;
    }

    /**
     * Assigned in the static initializer, to strings[19].
     */
    private static final String usageText;

    public static String getProfileName() {
        return profileName;
    }

    public static boolean isNativeFlag() {
        return nativeFlag;
    }

    public static boolean isVerboseFlag() {
        return verboseFlag;
    }

    public static boolean isCheckedFlag() {
        return checkedFlag;
    }

    /**
     * Returns true when every argument was consumed as a known option or its value, so the caller
     * can continue. It returns false after logging a message, either for a one-argument request or
     * for an error. An empty array skips the loop and returns true.
     */
    public static boolean parseArguments(String[] input) {
        // A lone argument matching one of two table pairs logs a message (the first pair adds the
        // version prefix from VersionNames) and stops with false.
        if (input.length == 1) {
            if (input[0].equals(strings[4]) || input[0].equals(strings[13])) {
                String version = VersionNames.getPrefix();
                Logger.log(strings[22] + version);
                return false;
            }

            if (input[0].equals(strings[27]) || input[0].equals(strings[2])) {
                Logger.log(strings[3]);
                return false;
            }
        }

        for(int index = 0; index < input.length; ++index) {
            String arg = input[index];
            // Stays -1 when the argument matches no table entry, which sends it to the default
            // branch.
            int option = -1;
            if (arg.equals(strings[12])) {
                option = 0;
            } else if (arg.equals(strings[1])) {
                option = 1;
            } else if (arg.equals(strings[20])) {
                option = 2;
            } else if (arg.equals(strings[17])) {
                option = 3;
            } else if (arg.equals(strings[26])) {
                option = 4;
            } else if (arg.equals(strings[10])) {
                option = 5;
            } else if (arg.equals(strings[6])) {
                option = 6;
            } else if (arg.equals(strings[23])) {
                option = 7;
            } else if (arg.equals(strings[8])) {
                option = 8;
            } else if (arg.equals(strings[9])) {
                option = 9;
            } else if (arg.equals(strings[14])) {
                option = 10;
            } else if (arg.equals(strings[21])) {
                option = 11;
            }

            switch (option) {
                case 0, 1 -> verboseFlag = true;
                case 2 -> checkedFlag = true;
                case 3, 4 -> {
                    // Value options need a following argument. With input {X}, index 0 >= 0 fails
                    // at once. With {X, p}, p is stored and ++index makes the loop skip it, so the
                    // loop ends at index 2 and returns true.
                    if (index >= input.length - 1) {
                        Logger.log(strings[25] + input[index] + strings[24]);
                        return false;
                    }

                    inputPath = input[++index];
                }
                case 5 -> {
                    if (index >= input.length - 1) {
                        Logger.log(strings[15] + input[index] + strings[7]);
                        return false;
                    }

                    profileName = input[++index];
                }
                case 6 -> {
                    if (index >= input.length - 1) {
                        Logger.log(strings[15] + input[index] + strings[16]);
                        return false;
                    }

                    // The following argument must yield exactly four parts, each parsed as an int,
                    // before the bounds are replaced; any failure logs and returns false, leaving
                    // the old bounds.
                    String[] parts = input[++index].split("");
                    if (parts.length != 4) {
                        Logger.log(strings[15] + input[index] + strings[11]);
                        return false;
                    }

                    int[] values = new int[parts.length];

                    for(int part = 0; part < parts.length; ++part) {
                        try {
                            values[part] = Integer.parseInt(parts[part]);
                        } catch (NumberFormatException e) {
                            Logger.log(strings[15] + input[index] + strings[18]);
                            return false;
                        }
                    }

                    // Parts map in order to x, y, width and height.
                    windowBounds = new Rectangle(values[0], values[1], values[2], values[3]);
                }
                case 7 -> {
                    if (index >= input.length - 1) {
                        Logger.log(strings[15] + input[index] + strings[7]);
                        return false;
                    }

                    outputPath = input[++index];
                }
                case 8 -> {
                    if (index >= input.length - 1) {
                        Logger.log(strings[15] + input[index] + strings[7]);
                        return false;
                    }

                    configPath = input[++index];
                }
                case 9 -> {
                    if (index >= input.length - 1) {
                        Logger.log(strings[15] + input[index] + strings[7]);
                        return false;
                    }

                    language = input[++index];
                }
                case 10 -> nativeFlag = true;
                case 11 -> forceFlag = true;
                default -> {
                    // Unknown argument: logs it, then the usage text, and stops.
                    Logger.log(strings[0] + input[index] + strings[5]);
                    Logger.log(strings[19]);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Lets other code replace the input path after parsing or instead of it.
     */
    public static void setInputPath(String s) {
        inputPath = s;
    }

    public static boolean isForceFlag() {
        return forceFlag;
    }

    /**
     * Only a one-char string is pre-XORed with 0x49; longer strings come back as their char array
     * unchanged, and decodeString then XORs that array in place.
     */
    private static char[] toXoredChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x49);
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven values by index % 7. For
     * key 119 at index 8, 8 % 7 = 1 gives mask 126, and 119 ^ 126 = 9. The result is interned, so
     * equal entries share one String instance.
     */
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[index] = (char)(c ^ (key ^ mask));
            index++;
        }
        return new String(chars).intern();
    }
}
