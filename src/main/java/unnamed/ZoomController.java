/*
 * Holds a zoom level and notifies registered IndexListener2s when it changes, converting between
 * step indexes and level values on a piecewise scale. Entries from createEntry may be tracked in a
 * map to a listener, so removeEntry unregisters both the entry's own listener and any mapped one.
 * updateLabel formats the current level with a decoded suffix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class ZoomController implements ControlHost {
    static final int baseStep = 40;

    final Collection<IndexListener2> listeners = new ArrayList<>();
    final Map<ZoomEntry, IndexListener2> entries = new HashMap<>();

    int level = 500;

    private static final String unitSuffix = decodeString(118, toXorChars(""));

    /**
     * Piecewise scale: indexes 0 to 9 step by 10, 10 to 18 by 100, 19 to 28 by 500, and from 29 by
     * 2000. Example: index 20 gives 1000 + 1*500 = 1500.
     */
    static int indexToValue(int index) {
        if (index >= 29) {
            return 6000 + (index - 29) * 2000;
        } else if (index >= 19) {
            return 1000 + (index - 19) * 500;
        } else if (index >= 10) {
            return 100 + (index - 10) * 100;
        }
        return index * 10;
    }

    /**
     * Inverse of indexToValue using integer division, so values between steps round down to the
     * lower index: 1700 gives 700/500 + 19 = 20.
     */
    static int valueToIndex(int value) {
        if (value >= 6000) {
            return (value - 6000) / 2000 + 29;
        } else if (value >= 1000) {
            return (value - 1000) / 500 + 19;
        } else if (value >= 100) {
            return (value - 100) / 100 + 10;
        }
        return value / 10;
    }

    public void addListener(IndexListener2 listener) {
        listeners.add(listener);
    }

    public ZoomEntry createEntry() {
        return new ZoomEntry(this);
    }

    public int getLevel() {
        return level;
    }

    public void removeEntry(ZoomEntry entry) {
        if (entry.listener != null) {
            this.removeListener(entry.listener);
        }
        IndexListener2 previous = entries.remove(entry);
        if (previous != null) {
            listeners.remove(previous);
        }
    }

    public void removeListener(IndexListener2 listener) {
        listeners.remove(listener);
    }

    public void setLevel(int level) {
        // Setting the same level returns early, so listeners fire only on an actual change.
        if (this.level == level) {
            return;
        }
        this.level = level;
        for (IndexListener2 listener : listeners) {
            listener.indexChanged(level);
        }
    }

    /** Updates the provided label with the formatted zoom value. */
    void updateLabel(JLabel label) {
        // Example with level 1234: hundreds is 123, onesAndTens is 2, text "1"+"2" then "3" gives
        // "123"; level 500 gives "050"; at level 10000 hundreds is 1000, so the last digit is not
        // appended and the text is "100".
        int hundreds = level / 10;

        int onesAndTens = hundreds % 100 / 10;
        String labelText = String.valueOf(hundreds / 100) + onesAndTens;
        if (hundreds < 1000) {
            labelText = labelText + String.valueOf(hundreds % 10);
        }

        label.setText(labelText + unitSuffix);
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 114);
        }
        return chars;
    }

    /**
     * Same per-position scheme: each char is XORed in place with mask and a value from a 7-entry
     * cycle, and the result is interned.
     */
    private static String decodeString(int mask, char[] data) {
        int length = data.length;
        char[] chars = data;
        int key = mask;
        int offset = 0;
        while (length > offset) {
            int index = offset;
            int decoded;

            switch (offset % 7) {
                case 0:
                    decoded = 95;
                    break;
                case 1:
                    decoded = 118;
                    break;
                case 2:
                    decoded = 75;
                    break;
                case 3:
                    decoded = 55;
                    break;
                case 4:
                    decoded = 101;
                    break;
                case 5:
                    decoded = 50;
                    break;
                default:
                    decoded = 114;
                    break;
            }

            chars[index] = (char) (key ^ decoded ^ chars[index]);
            offset++;
        }
        return new String(chars).intern();
    }

}
