package solsavo.viewer.jgrdi;

/**
 * How closely {@link Scope#includes} compares two scopes: not at all,
 * by method, or by method and position.
 */
public enum ScopeTest {
  NONE,
  METHOD,
  EXACT
}
