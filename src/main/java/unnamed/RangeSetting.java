package unnamed;

/**
 * A whole-number option with the smallest and the largest value it may take.
 */
class RangeSetting extends OptionEntry {
    final int min;
    final int max;

    RangeSetting(String key, String description, int value, int min, int max) {
        super('i', key, description, ' ', max, min, Integer.valueOf(value));
        this.min = min;
        this.max = max;
        this.type = 1;
    }
}
