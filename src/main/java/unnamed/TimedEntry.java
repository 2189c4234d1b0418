/*
 * Named entry with start and end times and a link to the entry that owns it.
 */
package unnamed;

public interface TimedEntry
{
    TimedEntry getOwner();

    long getStartTime();

    String getName();

    long getEndTime();
}
