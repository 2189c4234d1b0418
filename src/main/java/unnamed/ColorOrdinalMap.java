/*
 * Translates each ColorChoice ordinal into a case number from 1 to 3; constants not listed keep 0.
 */
package unnamed;

class ColorOrdinalMap {
    static final int[] ordinalMap = new int[ColorChoice.values().length];

    static {
        try {
            ordinalMap[ColorChoice.BLUE.ordinal()] = 1;
        } catch (NoSuchFieldError _e) {}
        try {
            ordinalMap[ColorChoice.RED.ordinal()] = 2;
        } catch (NoSuchFieldError _e) {}
        try {
            ordinalMap[ColorChoice.GREEN.ordinal()] = 3;
        } catch (NoSuchFieldError _e) {}
    }
}
