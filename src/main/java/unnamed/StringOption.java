/*
 * Option entry that holds a String value under type code 's' and passes both bounds through.
 */
package unnamed;

class StringOption extends OptionEntry {
    StringOption(String key, String description, String value, char category, int maxValue, int minValue) {
        super('s', key, description, category, maxValue, minValue, value);
    }
}
