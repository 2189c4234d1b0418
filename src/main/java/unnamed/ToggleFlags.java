/*
 * Plain holder of four mutable boolean flags, each false by default.
 */
package unnamed;

class ToggleFlags {
  boolean visible;
  boolean enabled;
  boolean dirty;
  boolean locked;
}
