/*
 * String option under type code 'S', built on TypedOption and passing both bounds through.
 */
package unnamed;

class PersistedStringOption extends TypedOption {
   PersistedStringOption(String key, String description, String value, char category, int maxValue, int minValue) {
      super('S', key, description, category, maxValue, minValue, value);
   }
}
