package unnamed;

public interface TimedEntry
{
    ObjectNode getOwner();

    long getStartTime();

    String getName();

    long getEndTime();
}
