/*
 * Builds preconfigured toggle items for an owner component and a toggle pair, reading their labels
 * and one action command from a string table decoded once when the class loads. Each item factory
 * pairs two icon configs built with the same argument, passes them and two labels to a toggle
 * button, then clears the tooltip. Decoding runs from the static initializer: decodeStrings cuts
 * chunks, each chunk goes through toXorChars and then decodeString.
 */
package unnamed;

import java.awt.Component;

public final class ActionFactory {
    /**
     * Filled during class initialization, so every factory method reads an already decoded table;
     * indexes 0 to 4 are used.
     */
    private static final String[] labels = decodeStrings();

    private ActionFactory() {
    }

    /**
     * Creates the always-on-top item.
     * @param owner the owner component
     * @return an item showing the always-on-top and not-always-on-top icons
     */
    public static ActionItem createAlwaysOnTopItem(Component owner) {
        // Both icons pass the same second argument 0xA, so the two states are configured alike.
        Config onIcon = Config.forType(IconType.ALWAYS_ON_TOP, 0xA);
        Config offIcon = Config.forType(IconType.NOT_ALWAYS_ON_TOP, 0xA);
        ActionItem button = new TooltipToggleButton(
            onIcon, offIcon, labels[1], labels[2], owner);
        button.setToolTipText("");
        // Only this item gets an action command, so listeners can tell it apart by command string;
        // the Escape/Enter item sets none here.
        button.setActionCommand(labels[4]);
        return button;
    }

    /**
     * Creates the Escape/Enter item.
     * @param owner the owner component
     * @return an item showing the escape and enter icons
     */
    public static ActionItem createEnterEscapeItem(Component owner) {
        Config escIcon = Config.forType(IconType.ESCAPE, 0xA);
        Config enterIcon = Config.forType(IconType.ENTER, 0xA);
        ActionItem button = new ActionToggleButton(
            escIcon, enterIcon, labels[3], labels[0], owner);
        button.setToolTipText("");
        return button;
    }

    /**
     * The two flags start opposite: the first false, the second true.
     */
    public static TogglePair createTogglePair() {
        return new TogglePair(new ToggleFlag(false), new ToggleFlag(true));
    }

    /**
     * XORs each char in place with key and a value chosen by position in a 7-step cycle, then
     * interns the result; XOR is its own inverse, so applying it twice with the same key restores
     * the input. Example: index 8 uses the index 1 value, 122.
     */
    private static String decodeString(int key, char[] data) {
        int length = data.length;
        char[] chars = data;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            char value;

            switch (index % 7) {
                case 0:
                    value = 28;
                    break;
                case 1:
                    value = 122;
                    break;
                case 2:
                    value = 42;
                    break;
                case 3:
                    value = 60;
                    break;
                case 4:
                    value = 91;
                    break;
                case 5:
                    value = 38;
                    break;
                default:
                    value = 42;
                    break;
            }

            chars[index] = (char) (c ^ value ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    // Decrypt the encoded strings, chunk by chunk
    private static String[] decodeStrings() {
        final String[] result = new String[5];
        int count = 0;
        String datum = "";
        int length = "".length();
        char chunkLength = '\u0018';
        int offset = -1;

        // Two passes: the first uses key shift 46 and restarts the outer loop per chunk while data
        // remains; once it runs out, state is reset and the inner loop continues with key shift 15
        // and stage 0, returning when that pass is exhausted.
        outer:
        while (true) {
            int keyShift = 46;
            offset++;
            // Math.min clamps the end so a final chunk shorter than chunkLength is read without an
            // exception.
            String tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
            int stage = -1;
            while (true) {
                String decoded = decodeString(keyShift, toXorChars(tempData));
                switch (stage) {
                    case 0:
                        result[count++] = decoded;
                        // Advancing by chunkLength lands on the char holding the next chunk's
                        // length; the offset++ before the next substring skips past it.
                        if ((offset += chunkLength) < length) {
                            chunkLength = datum.charAt(offset);
                            break;
                        }
                        return result;
                    default:
                        result[count++] = decoded;
                        if ((offset += chunkLength) < length) {
                            chunkLength = datum.charAt(offset);
                            continue outer;
                        }
                        datum = "";
                        length = "".length();
                        chunkLength = '\u001a';
                        offset = -1;
                        break;
                }
                keyShift = 15;
                offset++;
                tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
                stage = 0;
            }
        }
    }

    /**
     * Only single-char chunks get an extra XOR with 42; longer chunks pass through unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 42);
        }
        return chars;
    }
}
