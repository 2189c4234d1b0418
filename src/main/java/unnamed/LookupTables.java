/*
 * Shared registries: a map from names to reference types and a set of names, changed by
 * ReferenceRegistration and SetRegistration.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LookupTables {
    final Map<String, ReferenceType> contexts = new HashMap<String, ReferenceType>();
    final Set<String> names = new HashSet<String>();
}
