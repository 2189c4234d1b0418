/*
 * Holds two mutable hash sets of strings, so adding a duplicate to either one leaves it unchanged.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

class StringSets {
  final Collection<String> keys = new HashSet<>();
  final Collection<String> values = new HashSet<>();
}
