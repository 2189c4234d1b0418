/*
 * Mutable holder of an enabled flag and a count, exposed as public fields with no checks.
 */
package unnamed;

public class Status {
  public boolean enabled;
  public int count;
}
