/*
 * Option entry that holds a Double value under type code 'd' and passes both integer bounds
 * through.
 */
package unnamed;

class DoubleOption extends OptionEntry {
    DoubleOption(String key, String description, double value, char category, int maxValue, int minValue) {
        super('d', key, description, category, maxValue, minValue, Double.valueOf(value));
    }
}
