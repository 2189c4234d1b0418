/*
 * Thread helpers: sleep and join variants that keep going or give up quietly on interruption, and
 * a reflective call of a Thread method that may be unavailable.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ThreadUtil {
    private ThreadUtil() {}

    /**
     * An interrupt just ends the sleep early without reporting it.
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ignored) {}
    }

    // method of Thread looked up by reflection, may be unavailable
    private static final Method threadMethod = ClassLoading.findMethod(Thread.class, decode(41, toChars("")), null);

    /**
     * Does nothing if the method was not found, and discards anything the call throws.
     */
    public static void invokeThreadMethod(Thread thread) {
        if (threadMethod != null) {
            try {
                ClassLoading.invoke(threadMethod, thread, null);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Joins again after each interrupt, so it returns only once the thread has ended.
     */
    public static void joinUninterruptibly(Thread thread) {
        while (true) {
            try {
                thread.join();
                return;
            } catch (InterruptedException ignored) {}
        }
    }

    /**
     * A timeout of 0 makes the first join wait with no limit.
     */
    public static void join(Thread thread, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            try {
                thread.join(timeout);
                return;
            } catch (InterruptedException ignored) {
                // Retries with the time left until the fixed end, e.g. 1000 ms with an interrupt
                // after 300 ms retries with 700.
                timeout = end - System.currentTimeMillis();
                // Returning here avoids calling join(0), which would wait without limit.
                if (timeout <= 0L) {
                    return;
                }
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3C;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = switch (i % 7) {
                case 0 -> 114;
                case 1 -> 36;
                case 2 -> 108;
                case 3 -> 61;
                case 4 -> 46;
                case 5 -> 3;
                default -> 60;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
