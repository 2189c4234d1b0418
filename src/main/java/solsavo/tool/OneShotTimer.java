package solsavo.tool;

import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import unnamed.ScheduledTask;

/**
 * Notifies an action listener when a delay expires.
 */
public class OneShotTimer {

    private final ScheduledTask task;

    /**
     * Creates a timer.
     * @param millis the delay
     * @param listener the listener who is notified when the delay expires
     */
    public OneShotTimer(long millis, ActionListener listener) {
        task = new ScheduledTask(TimeUnit.MILLISECONDS.toNanos(millis), listener);
    }


    /**
     * Creates a timer.
     * @param millis the delay
     * @param listener the listener who is notified when the delay expires
     * @param drift a timing option for the task.
     */
    public OneShotTimer(long millis, ActionListener listener, boolean drift) {
        task = new ScheduledTask(TimeUnit.MILLISECONDS.toNanos(millis), listener, drift);
    }


    /**
     * Cleans up the timer.
     */
    public void clean() {
        task.cancel();
    }


    public long getExpirationTime() {
        return task.getExpirationTime();
    }


    public boolean isRunning() {
        return task.isRunning();
    }


    public void setDelay(long millis) {
        task.setDelay(TimeUnit.MILLISECONDS.toNanos(millis));
    }


    public void start() {
        task.start();
    }
}
