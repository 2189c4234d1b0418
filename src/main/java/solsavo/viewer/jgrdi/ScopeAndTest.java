package solsavo.viewer.jgrdi;

import java.util.Objects;

/**
 * A scope together with the test used against it; a map key.
 */
public final class ScopeAndTest {
  private final Scope scope;
  private final ScopeTest test;

  public ScopeAndTest(Scope scope, ScopeTest test) {
    this.scope = scope;
    this.test = test;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ScopeAndTest)) return false;
    ScopeAndTest o = (ScopeAndTest) other;
    return Objects.equals(scope, o.scope) && test == o.test;
  }

  @Override
  public int hashCode() {
    return Objects.hash(scope, test);
  }
}
