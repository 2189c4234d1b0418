/*
 * Option entry that holds a Boolean value under type code 'b', with its maximum fixed at 0.
 */
package unnamed;

class BooleanOption extends OptionEntry {
    BooleanOption(String key, String description, boolean value, char category, int minValue) {
        super('b', key, description, category, 0, minValue, Boolean.valueOf(value));
    }
}
