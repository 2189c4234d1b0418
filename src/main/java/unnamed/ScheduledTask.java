package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * A task that notifies an action listener on the event thread once its delay has passed.
 * The delay is in nanoseconds; the shared {@link TaskScheduler} thread fires it.
 */
public class ScheduledTask {
    private final ActionListener listener;
    private final boolean drift;
    private long delay;
    private long deadline;
    private volatile boolean scheduled;
    /** Fired, and the listener not yet notified on the event thread. */
    private boolean pending;

    /**
     * @param delay the delay in nanoseconds
     * @param listener notified when the delay has passed
     */
    public ScheduledTask(long delay, ActionListener listener) {
        this(delay, listener, false);
    }

    /**
     * @param delay the delay in nanoseconds
     * @param listener notified when the delay has passed
     * @param drift whether a restart while running keeps the old deadline instead of moving it
     */
    public ScheduledTask(long delay, ActionListener listener, boolean drift) {
        this.delay = delay;
        this.listener = listener;
        this.drift = drift;
    }

    /** Starts the delay (again); the listener is notified once when it has passed. */
    public void start() {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        synchronized (scheduler) {
            pending = false;
            if (!(drift && scheduled)) {
                deadline = System.nanoTime() + delay;
            }
            if (!scheduled) {
                scheduled = true;
                // a fired task may still be listed until the event thread has run it
                scheduler.removeTask(this);
                scheduler.addTask(this);
            }
            scheduler.wakeUp();
        }
    }

    /** Stops the task; the listener is not notified. */
    public void cancel() {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        synchronized (scheduler) {
            scheduled = false;
            pending = false;
            scheduler.removeTask(this);
        }
    }

    public boolean isRunning() {
        return scheduled;
    }

    boolean isScheduled() {
        return scheduled;
    }

    long getDeadline() {
        return deadline;
    }

    /** @return when the delay passes, in {@link System#nanoTime()} terms */
    public long getExpirationTime() {
        return deadline;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** Called by the scheduler, holding its lock, when the deadline has passed. */
    void fire() {
        scheduled = false;
        pending = true;
        SwingUtilities.invokeLater(() -> {
            TaskScheduler scheduler = TaskScheduler.getInstance();
            boolean due;
            synchronized (scheduler) {
                due = pending;
                pending = false;
                if (due) {
                    scheduler.removeTask(this);
                }
            }
            if (due) {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }
}
