package unnamed;

/**
 * What a name lookup found: a value, or a name.
 */
public interface LookupResult {
}
