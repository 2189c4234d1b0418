/*
 * Declares one no-argument boolean check that implementers supply through test.
 */
package unnamed;

public interface BooleanCondition
{
	boolean test();
}
