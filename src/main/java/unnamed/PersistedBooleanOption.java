/*
 * Boolean option under type code 'B', built on TypedOption with its maximum fixed at 0.
 */
package unnamed;

class PersistedBooleanOption extends TypedOption {
   PersistedBooleanOption(String key, String description, boolean value, char category, int minValue) {
      super('B', key, description, category, 0, minValue, Boolean.valueOf(value));
   }
}
