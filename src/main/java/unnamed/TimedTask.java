/*
 * TimedEntry that also reports whether it is currently running or paused.
 */
package unnamed;

public interface TimedTask extends TimedEntry
{
    boolean isRunning();

    boolean isPaused();
}
