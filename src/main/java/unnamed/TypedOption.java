/*
 * Middle option type that passes every field straight to OptionEntry; the persisted option classes
 * extend it.
 */
package unnamed;

class TypedOption extends OptionEntry {
   TypedOption(char typeCode, String key, String description, char category, int maxValue, int minValue, Object value) {
      super(typeCode, key, description, category, maxValue, minValue, value);
   }
}
