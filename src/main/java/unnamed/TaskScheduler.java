/*
 * Runs scheduled tasks on one daemon thread owned by the single instance. addTask and removeTask
 * change the task list under the instance lock, and addTask then wakes the thread so a newly added
 * deadline is seen. The thread loops under the same lock: nextDeadline fires every scheduled task
 * whose deadline has passed and returns the earliest one still pending, then the thread waits
 * until that time. Because the thread keeps the lock except while waiting, list changes only
 * happen while it waits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheduler of {@link ScheduledTask} tasks.<br>
 * Tasks get added and removed using {@link #addTask(ScheduledTask)} and {@link #removeTask(ScheduledTask)}.
 * <p>
 * This class contains one thread for all instances of ScheduledTask.
 */
final class TaskScheduler {
    /**
     * Declared before INSTANCE so it is already set when the constructor starts the thread and
     * builds its name.
     */
    private static final String threadNameSuffix = decode(47, toChars(""));
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private List<ScheduledTask> tasks;

    private TaskScheduler() {
        startThread();
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(ScheduledTask task) {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        this.tasks.add(task);
        wakeUp();
    }

    public synchronized void removeTask(ScheduledTask task) {
        if (this.tasks == null) {
            // nothing to remove
            return;
        }
        this.tasks.remove(task);
    }

    public synchronized void wakeUp() {
        ReflectionUtils.notifyAllThreads(this);
    }

    /**
     * Returns Long.MAX_VALUE when no task is pending, so the thread then waits as long as wait
     * allows.
     */
    private synchronized long nextDeadline() {
        long deadline = Long.MAX_VALUE;

        if (this.tasks != null) {
            for (var task : this.tasks) {
                if (!task.isScheduled()) {
                    continue;
                }

                // Subtracting before comparing with zero keeps the test right even if nanoTime
                // values wrap around.
                if (task.getDeadline() - System.nanoTime() <= 0L) {
                    task.fire();
                } else {
                    long taskDeadline = task.getDeadline();
                    if (taskDeadline < deadline) {
                        deadline = taskDeadline;
                    }
                }
            }
        }

        return deadline;
    }

    private synchronized void startThread() {
        String appName = AppInfo.getAppName();
        var thread = new Thread(() -> {
            synchronized (this) {
                while (true) {
                    long sleepTime = nextDeadline() - System.nanoTime();

                    // wait(0, 0) would block with no time limit, so a deadline already reached
                    // still gets at least one nanosecond.
                    if (sleepTime < 1L) {
                        sleepTime = 1L;
                    }

                    try {
                        // Splits nanoseconds into milliseconds plus a remainder below one million,
                        // e.g. 2_500_000 becomes wait(2, 500000).
                        wait(sleepTime / 1_000_000L, (int) (sleepTime % 1_000_000L));
                    } catch (InterruptedException ignored) {
                        // thread interrupted
                    }
                }
            }
        }, appName + threadNameSuffix);
        // As a daemon the thread does not keep the JVM running once other threads end.
        thread.setDaemon(true);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with one of seven masks chosen by its index modulo
     * 7; the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = switch (i % 7) {
                case 0 -> 108;
                case 1 -> 70;
                case 2 -> 94;
                case 3 -> 80;
                case 4 -> 81;
                case 5 -> 85;
                default -> 103;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
